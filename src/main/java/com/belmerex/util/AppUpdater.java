/*
 * Checks a locally stored integer version against one published over HTTP and, when the remote one
 * is higher, downloads numbered zip bundles and unpacks them under a local directory prefix. run
 * drives the sequence: readLocalVersion and readRemoteVersion both parse leading digits through
 * readVersionNumber, then updateRange calls downloadPackage per version and writeLocalVersion
 * after each intermediate step. downloadPackage hands an extracted control file to
 * applyControlFile for deletions and renames. Progress reaches observers as numeric codes carried
 * in one reused UpdateEvent. Setters must be called before run, because every path is read from
 * the fields when it is used.
 */
package com.belmerex.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Observable;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AppUpdater extends Observable implements Runnable
{
   //variable members

   //remote host
   private String host; //host name to download files
   /**
    * URL path prefix for the latest bundle; the version number and zipExtension are appended, so
    * "/" with version 7 and ".zip" gives "/7.zip".
    */
   private String remoteNewPath;
   /**
    * Prefix for intermediate bundles; when null, updateRange fetches only the latest bundle and
    * writes its version directly.
    */
   private String remoteOldPath;
   /**
    * Joined to file names by plain string concatenation, so it needs a trailing separator unless
    * it is empty; the version file is also read and written here.
    */
   private String localNewDir;
   /**
    * Extraction prefix for intermediate bundles, used by downloadPackage when newDownload is
    * false.
    */
   private String localOldDir;
   private String versionFileName;
   private String versionPath;
   private String controlFileName;
   private String zipExtension; //extension of zip file update bundles
   
   /**
    * A single event object is refilled for every notification, so observers must read its fields
    * during notifyObservers, before the next post overwrites them.
    */
   private UpdateEvent status;
   
   //constants
   private static final String EMPTY = "";
   private static final String ZIP_EXTENSION = ".zip";
   private static final String DEFAULT_VERSION_FILE = "version.txt";
   private static final String DEFAULT_VERSION_PATH = "/version.txt";
   private static final String DEFAULT_CONTROL_FILE = "_control.txt";
   private static final String DEFAULT_HOST = "www.updates.example";
   
   private void postStatus(int code)
   {
      postStatus(code, null, null);
   }
   
   private void postStatus(int code, String label)
   {
      postStatus(code, label, null);
   }
   
   private void postStatus(int code, Exception e)
   {
      postStatus(code, null, e);
   }
   
   /**
    * All three fields are overwritten each time, so a post without a label or exception clears the
    * previous one. setChanged is required because Observable.notifyObservers does nothing unless
    * the changed flag is set.
    */
   private void postStatus(int code, String label, Exception e)
   {
      status.code = code;
      status.message = label;
      status.exception = e;
      setChanged();
      notifyObservers(status);
   }
   
   /**
    * The value is appended straight after the version number in bundle URLs, so it must include
    * the leading dot.
    */
   public void setZipExtension(String extension)
   {
      zipExtension = extension;
   }
   
   public void setControlFileName(String fileName)
   {
      controlFileName = fileName;
   }
   
   public void setVersionFileName(String fileName)
   {
      versionFileName = fileName;
   }
   
   public void setVersionPath(String remotePath)
   {
      versionPath = remotePath;
   }
   
   public void setRemoteNewPath(String remotePath)
   {
      remoteNewPath = remotePath;
   }
   
   public void setRemoteOldPath(String remotePath)
   {
      remoteOldPath = remotePath;
   }
   
   public void setLocalNewDir(String localPath)
   {
      localNewDir = localPath;
   }
   
   public void setLocalOldDir(String localPath)
   {
      localOldDir = localPath;
   }
   
   public AppUpdater()
   {
      this(DEFAULT_HOST);
   }
   
   public AppUpdater(String remoteHost)
   {
      // A null old path means intermediate bundles are skipped, and an empty local prefix resolves
      // files against the working directory.
      this(remoteHost, "/", null, EMPTY, null);
   }
   
   //use this constructor if you need a more flexible download structure
   public AppUpdater(String remoteHost, String remoteNew, String remoteOld,
                               String localNew, String localOld)
   {
      //defaults
      host = remoteHost;
      remoteNewPath = remoteNew;
      remoteOldPath = remoteOld;
      localNewDir = localNew;
      localOldDir = localOld;
      versionFileName = DEFAULT_VERSION_FILE;
      versionPath = DEFAULT_VERSION_PATH;
      controlFileName = DEFAULT_CONTROL_FILE;
      zipExtension = ZIP_EXTENSION;
      status = new UpdateEvent();
   }
   
   
   
   /**
    * Reads once into a 100-byte buffer and parses the leading ASCII digits only. For example,
    * "42\n" gives 42, while "v42" or an empty stream gives -1. More digits than an int can hold
    * make Integer.parseInt throw NumberFormatException, which is not caught here.
    */
   private int readVersionNumber(InputStream in)
      throws IOException
   {
      //parse the leading digits as the version number
      int ver = -1;
      byte []b = new byte[100];
      int len = in.read(b);
      if (len > 0)
      {
         int end = 0;
         while (end < len && b[end] >= '0' && b[end] <= '9')
         {
            end++;
         }
         ver = (end > 0) ? Integer.parseInt(new String(b, 0, end)) : -1;
      }
      return ver;
   }
   
   
   
   //read local version file
   private int readLocalVersion()
    throws IOException
   {
      int ver = -1;
      // For example, local prefix "app/" and the default name give "app/version.txt"; a missing
      // file throws FileNotFoundException to run.
      String verPath = localNewDir + versionFileName;
      try (FileInputStream in = new FileInputStream(verPath))
      {
         ver = readVersionNumber(in);
      }
      return ver;
   }
	 
   
	 
   private int readRemoteVersion()
    throws IOException
   {
      int ver = -1;
	   // The URL is the http scheme followed directly by the host and versionPath, so versionPath
	   // must begin with "/".
	   URL verUrl = new URL("http://" + host + versionPath);
	   URLConnection verConnect = verUrl.openConnection();
	   verConnect.connect();
      try (InputStream in = verConnect.getInputStream())
      {
         ver = readVersionNumber(in);
      }
      return ver;
   }
   
   
   /**
    * Applies a line-based script: a line starting with 'd' deletes the named file, and one
    * starting with 'r' renames the first name to the second. The character at index 1 is skipped
    * as a separator, and names are resolved against the control file's directory. The control file
    * is deleted afterwards so that it is not applied again.
    */
   private void applyControlFile(String fileName)
    throws IOException
   {
      File ctrlFile = new File(fileName);
      // For a path like "app/_control.txt" the base becomes "app"; both delete and rename targets
      // are then checked against it with isWithin.
      File ctrlBase = baseDirOf(fileName);
      FileInputStream ctrlIn = new FileInputStream(fileName);
      try (BufferedReader br = new BufferedReader(new InputStreamReader(ctrlIn)))
      {
         String line;
         do
         {
            line = br.readLine();
            if (line != null && line.length() > 0)
            {
               try
               {
                  // Lines starting with any other character, including blank-looking ones with
                  // leading spaces, are ignored.
                  switch(line.charAt(0))
                  {
                     // delete file
                     case 'd':
                     {
                        File cFile;
                        if (line.length() > 2 &&
                              (cFile = new File(ctrlBase, line.substring(2))) != null &&
                              isWithin(ctrlBase, cFile))
                        {
                           postStatus(8, cFile.getName());
                           cFile.delete();
                        }
                     }
                     break;
                     //rename file, two tokens required
                     case 'r':
                     {
                        // Five characters is the shortest possible rename line, for example "r a
                        // b".
                        if (line.length() >= 5)
                        {
                           StringTokenizer tokens = new StringTokenizer(line.substring(2));
                           if (tokens.hasMoreTokens())
                           {
                              String oldName = tokens.nextToken();
                              if (tokens.hasMoreTokens())
                              {
                                 String newName = tokens.nextToken();
                                 // Renaming a file to its own name is skipped, since the
                                 // delete-then-rename below would otherwise remove it.
                                 if (oldName.equals(newName) == false)
                                 {
                                    File oldFile = new File(ctrlBase, oldName);
                                    File newFile = new File(ctrlBase, newName);
                                    if (oldFile.exists() && isWithin(ctrlBase, oldFile)
                                          && isWithin(ctrlBase, newFile))
                                    {
                                       // Whether File.renameTo replaces an existing destination
                                       // depends on the platform, so the target is removed first.
                                       if (newFile.exists())
                                       {
                                          newFile.delete();
                                       }
                 				      	   postStatus(9, oldName);
                                       oldFile.renameTo(newFile);
                                    }
                                 }
                              }
                           }
                        }
                     }
                     break;
                     default:
                     // do nothing
                     break;
                  }
               }
               catch(RuntimeException ex)
               {
                  // Catching per line lets one malformed entry be reported without stopping the
                  // remaining lines.
                  ex.printStackTrace();
               }
            }
         }
         while (line != null);
      } //end reading control file
      //delete control file
      if (ctrlFile.exists())
      {
         // This runs only after the reader has been closed by try-with-resources.
         ctrlFile.delete();
      }
   }
   
   // directory that a path prefix such as "dir/" or "" refers to
   private static File baseDirOf(String prefix)
   {
      // String.valueOf turns null into "null", which has no parent and so falls back to the
      // current directory. For example, "" gives ".", "app/" gives "app", and "app/_control.txt"
      // also gives "app".
      String p = String.valueOf(prefix);
      if (p.isEmpty())
      {
         return new File(".");
      }
      if (p.endsWith("/") || p.endsWith(File.separator))
      {
         return new File(p);
      }
      File parent = new File(p).getParentFile();
      return parent != null ? parent : new File(".");
   }
   
   // true if file lies inside baseDir
   private static boolean isWithin(File baseDir, File file)
    throws IOException
   {
      // Canonical paths resolve ".." segments and symbolic links before comparing. The appended
      // separator stops "/app2/x" from matching base "/app", and it also makes the base directory
      // itself count as outside.
      String base = baseDir.getCanonicalPath();
      String path = file.getCanonicalPath();
      String prefix = base.endsWith(File.separator) ? base : base + File.separator;
      return path.startsWith(prefix);
   }
    
    private boolean downloadPackage(int version, boolean newDownload)
      throws IOException
    {
       boolean success = false;
       String remotePath = newDownload ? remoteNewPath : remoteOldPath;
       String localPath = newDownload ? localNewDir : localOldDir;
       if (remotePath != null)
       {
          URL url = new URL("http://" + host + remotePath + version + zipExtension);
          try (InputStream connIn = url.openConnection().getInputStream();
               ZipInputStream zipIn = new ZipInputStream(connIn))
          {
             // Each entry is reported with code 7, checked against the base directory, has its
             // parent directories created, and is written before the next entry is read.
             ZipEntry nextFile = zipIn.getNextEntry();
             String nextDirName;
             File nextDir;
             while (nextFile != null)
             {
            	postStatus(7, nextFile.getName());
               File outFile = new File(localPath + nextFile.getName());
               if (!isWithin(baseDirOf(localPath), outFile))
               {
                  // This aborts the whole package, and entries already written stay on disk.
                  throw new IOException("Invalid entry name: " + nextFile.getName());
               }
               // The directory part is everything before the last '/', for example "lib/x/a.jar"
               // creates localPath + "lib/x".
               if (nextFile.getName().indexOf('/') != -1)
               {
                  nextDirName = nextFile.getName().substring(0,
                        nextFile.getName().lastIndexOf('/'));
                  nextDir = new File(localPath + nextDirName);
                  if (nextDir.isDirectory() == false)
                  {
                     nextDir.mkdirs();
                  }
               }
               if (nextFile.isDirectory() == false)
               {
                  // closeInput is false so that the ZipInputStream stays open for the following
                  // entries, and closeOutput is true so that each output file is released.
                  copyStream(zipIn, new FileOutputStream(outFile),
                     false, true);
               }
               // Only an entry whose full name equals controlFileName matches, so a control file
               // inside a subdirectory of the bundle is extracted but never applied.
               if (nextFile.getName().equals(controlFileName))
               {
                  applyControlFile(localPath + nextFile.getName());
               }
               nextFile = zipIn.getNextEntry();
            }
            success = true;
         }
       }
       return success;
    }
   
    /**
     * Fetches the latest bundle first, then each version after lastVersion up to currentVersion
     * from the old path. For example, last 3 and current 5 downloads new 5, then old 4 and old 5,
     * writing 4 and then 5 to the version file. The return values of downloadPackage are ignored,
     * so the result is true unless an exception escapes.
     */
    private boolean updateRange(int lastVersion, int currentVersion)
      throws IOException
    {
       boolean success = false;
       //download highest change package always
       downloadPackage(currentVersion, true);
          
       //download intermediate packages
       if (this.remoteOldPath != null)
       {
          // This terminates only because run calls updateRange with lastVersion below
          // currentVersion.
          while (lastVersion != currentVersion)
          {
             lastVersion++;
             //download only previous version packages
             downloadPackage(lastVersion, false);
             writeLocalVersion(lastVersion);
          }
          
          success = true;
       }
       else
       {
          writeLocalVersion(currentVersion);
          success = true;
       }
       return success;
    }
    
    
    /**
     * Writes bare decimal digits with no newline, in the form readVersionNumber parses back.
     */
    private boolean writeLocalVersion(int version)
       throws IOException
    {
       try (FileOutputStream out = new FileOutputStream(localNewDir + versionFileName))
       {
       	out.write((version + EMPTY).getBytes());
          out.close();
          return true;
       }
    }
    
    
    // copies an entire stream, closing each stream if requested
    private void copyStream(InputStream in, OutputStream out,
     boolean closeInput, boolean closeOutput)
      throws IOException
    {
       // Copies until read returns zero or -1. Any close failure is swallowed so that it cannot
       // mask an exception from the copy.
       byte []b = new byte[4096];
       try
       {
          int len = 1;
          while (len > 0)
          {
             len = in.read(b);
             if (len > 0)
             {
                out.write(b, 0, len);
             }
          }
       }
       finally
       {
          if (closeInput)
          {
             try { in.close(); } catch (IOException ioe) {}
          }
          if (closeOutput)
          {
             try { out.close(); } catch (IOException ioe) {}
          }
       }
    }
    
   
   //implement runnable
   @Override
   public void run()
   {
      //begin update
      int currentVersion = -1;
      // Both versions start at -1, and that value marks a failed or unparsable read.
      int latestVersion = -1;
      IOException ioe = null;
      try
      {
         currentVersion = readLocalVersion();
      }
      catch (IOException ex)
      {
         ex.printStackTrace();
         ioe = ex;
      }
      // A negative value means either an IOException, which is passed on with code 3, or a file
      // without leading digits, in which case the exception is null.
      if (currentVersion < 0)
      {
      	postStatus(3, ioe);
      }
      else
      {
      	postStatus(10, Integer.toString(currentVersion));
      	postStatus(11);
         try
         {
            latestVersion = readRemoteVersion();
         }
         catch (IOException ex)
         {
            ex.printStackTrace();
            ioe = ex;
         }
         //could not read webpage
         if (latestVersion < 0)
         {
            // Code 4 is posted when the remote version cannot be read. With latest at -1 and a
            // valid local version, neither later branch acts, so nothing further is posted.
            postStatus(4, ioe);
         }
         else
         {
         	postStatus(12, Integer.toString(latestVersion));
         }
         // Equal versions post code 1. A remote version below the local one posts nothing after
         // code 12. A successful update posts 2, and an IOException during it posts 5.
         if (latestVersion == currentVersion)
         {
         	postStatus(1);
         }
         else
         {
            try
            {
               if (latestVersion > currentVersion)
               {
                  if (updateRange(currentVersion, latestVersion))
                  {
                 	   postStatus(2);
                  }
               }
            }
            catch (IOException ex)
            {
               ex.printStackTrace();
            	postStatus(5, ex);
            }
         }
      }
    }
}
