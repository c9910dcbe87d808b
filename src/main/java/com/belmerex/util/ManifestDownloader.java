/*
 * Reads a text manifest from baseUrl containing a dotted version and then alternating file-name
 * and checksum lines, storing the pairs in parallel arrays that grow as needed.
 * downloadChangedFiles, which uses the stored entries, must follow a successful fetchManifest. It
 * fetches each listed file whose local value from FileUtils.sumFileBytes differs, from baseUrl
 * plus the file name, and notifies observers with the URL first. fileCount is never reset, so a
 * second fetch appends to the earlier entries.
 */
package com.belmerex.util;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Observable;
import java.util.StringTokenizer;

import app.util.FileUtils;

/**
 * Format of configuration file<br>
 * {major}.{minor}.{patch}
 * <br>
 * {filename}
 * <br>
 * {checksum}
 * <br>
 * {filename}
 * <br>
 * {checksum}
 * <br>
 */
public class ManifestDownloader extends Observable
{
   private String baseUrl;
   private int majorVersion;
   private int minorVersion;
   private int patchVersion; 
	/**
	 * Index i here pairs with checksums[i]; both arrays start at length 1 and double together.
	 */
	private String[] fileNames;
	private int[] checksums;
	/**
	 * Count of valid entries; slots beyond it are unused.
	 */
	private int fileCount;
	
	public ManifestDownloader()
	{
      this.fileCount = 0;
      this.checksums = new int[1];
		this.fileNames = new String[1];
	}
	
	int getFileCount()
	{
		return this.fileCount;
	}
   
   int getMajorVersion()
   {
     return this.majorVersion;
   }

   int getMinorVersion()
   {
     return this.minorVersion;
   }
   
   int getPatchVersion()
   {
     return this.patchVersion;
   }
   
   /**
    * 
    * @param {major} Major version to test
    * @param {minor} Minor version to test
    * @param {patch} Patch version to test
    * @return {boolean} True if this object is newer than the version argument.
    */
   boolean isNewerThan(int major, int minor, int patch)
   {
     // Compares major, then minor, then patch, deciding at the first level that differs. For
     // example, 2.1.0 against 2.0.9 is newer at minor, and equal versions give false.
     boolean newer = false;
     if (this.majorVersion > major)
     {
       newer = true;
     }
     else if (this.majorVersion == major)
     {
       if (this.minorVersion > minor)
       {
         newer = true;
       }
       else if (this.minorVersion == minor)
       {
         if (this.patchVersion > patch)
         {
           newer = true;
         }
       }
     }
     return newer;
   }
   
	public void setBaseUrl(final String baseUrl)
	{
		this.baseUrl = baseUrl;
	}
	
   /**
    * Reads the manifest and fills the checksums and fileNames arrays.
    * @return    true if the manifest was read without errors
    * @throws IOException
    */
   public boolean fetchManifest() throws IOException
	{
		// The same URL serves as the manifest address and as the prefix for file downloads.
		boolean success = false;
		if (baseUrl != null)
		{
			final URL baseUrlObj = new URL(baseUrl);
		   final HttpURLConnection httpConn = (HttpURLConnection)baseUrlObj.openConnection();
			try (InputStream in = httpConn.getInputStream())
			{
				try (BufferedReader br = new BufferedReader(new InputStreamReader(in, StringConstants.UTF8_CHARSET_ALIAS)))
				{
					// test file version - first line valid?
					String configLine = br.readLine();
					if (configLine != null)
					{
						final StringTokenizer numTokens = new StringTokenizer(configLine, ".");
						//this class will fail if a minor version is not set
						this.patchVersion = -1;
						// A missing or non-numeric part leaves its field and all later fields at
						// -1, while parts parsed before it are kept.
						this.minorVersion = -1;
						this.majorVersion = -1;
                  try
                  {
                     if (numTokens.hasMoreTokens())
                     {
                        this.majorVersion = Integer.parseInt(numTokens.nextToken());
                     }
                     if (numTokens.hasMoreTokens())
                     {
                        this.minorVersion = Integer.parseInt(numTokens.nextToken());
                     }
                     if (numTokens.hasMoreTokens())
                     {
                        this.patchVersion = Integer.parseInt(numTokens.nextToken());
                     }
                  }
                  catch (NumberFormatException ex)
                  {
                  }
            		// Major must be positive and minor non-negative, while patch may stay -1. For
            		// example, "1.2" is accepted and "0.9.1" is rejected.
            		if (this.majorVersion > 0 && this.minorVersion >= 0)
            		{
                     boolean errors = false; 
                     boolean finished;
                     // Reads name and checksum pairs until end of input or the first error. A name
                     // with a missing or non-numeric checksum ends the loop and makes the fetch
                     // fail, but pairs stored before it stay counted.
                     do
                     {
                        finished = true;
                        final String nextFileName = br.readLine();
                        if (nextFileName != null)
                        {
                              int checksum = 0;
                              final String checksumStr = br.readLine();
                              try
                              {
                                 if (checksumStr != null)
                                 {
                                    checksum = Integer.parseInt(checksumStr);
                                 }
                                 else
                                 {
                                    errors = true;
                                 }
                              }
                              catch (NumberFormatException e)
                              {
                                 errors = true;
                              }
                              if (errors == false)
                              {
                                 finished = false;
                                 //resize array
                                 if (this.checksums.length <= this.fileCount)
                                 {
                                    // Capacity doubles from 1 to 2 to 4 and so on; names are
                                    // copied with the same length as checksums.
                                    final int[] newArray = new int[this.checksums.length * 2];
                                    final String[] newNames = new String[this.checksums.length * 2];
                                    System.arraycopy(this.checksums, 0, newArray, 0, this.checksums.length);
                                    System.arraycopy(this.fileNames, 0, newNames, 0, this.fileNames.length);
                                    this.checksums = newArray;
                                    this.fileNames = newNames;
                                 }
                                 this.fileNames[this.fileCount] = nextFileName;
                                 this.checksums[this.fileCount] = checksum;
                                 this.fileCount++;
                              }
                        }
                     } while (finished == false);
                     if (errors == false)
                     {
                        //all checksums and filenames were read
                        success = true;
                     }
                  }
					}
				}
			}
		}
		return success;
	}
	
   public void downloadChangedFiles() throws IOException
	{
		// Does nothing unless a manifest has supplied at least one entry and both arrays can hold
		// fileCount items.
		if (this.baseUrl != null && this.fileCount > 0 &&
		    this.fileNames.length >= this.fileCount &&
		    this.checksums.length >= this.fileCount)
		{
			final byte[] fileContents = new byte[4096];
			for (int a = 0; a < this.fileCount; a++)
			{
            // Equal values skip the file; the same relative name is used as the local path and as
            // the URL suffix.
            final int fileSum = FileUtils.sumFileBytes(this.fileNames[a]);
				if (fileSum != this.checksums[a])
				{
               final URL fileUrl = new URL(baseUrl + fileNames[a]);
               try (InputStream fileIn = fileUrl.openConnection().getInputStream())
					{
						try (FileOutputStream fileOut = new FileOutputStream(fileNames[a]))
						{
							//URLConnection fires an IOException if file not found,
							//before the local file is opened and emptied
							this.setChanged();
							this.notifyObservers(fileUrl);
						
							int len;
							do
							{
								len = fileIn.read(fileContents);
								if (len > 0)
								{
									fileOut.write(fileContents, 0, len);
								}
							} while (len > 0);
						}
					}
				}
			}
		}
	}
}
