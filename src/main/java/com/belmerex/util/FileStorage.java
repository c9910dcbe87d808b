package com.belmerex.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.util.FileUtils;

/**
 * Basic file I/O for reading and writing non-database file streams.
 *
 */
public class FileStorage {
	
	private String rootPath;
	private String primaryDir;
	private String secondaryDir;
	
	/**
	 * Default constructor with no root path.
	 */
	public FileStorage() {
		// Default constructor.
	}
	
	public FileStorage(String rootPath) {
		setRootPath(rootPath);
	}
	
	public FileStorage(String rootPath, boolean shouldEnsure) {
		setRootPath(rootPath, shouldEnsure);
	}
	
	/**
	 * Open input stream on file within root storage path.
	 * @param filename Name of file to read.
	 * @return FileInputStream for reading data.
	 * @throws FileNotFoundException
	 */
	public InputStream openInputStream(String filename) throws FileNotFoundException {
	  return openInputStream(filename, null, null);
	}

	/**
	 * Open input stream on target filename within specified bucket directory.
	 * @param filename Name of file to read.
	 * @param primaryBucket Directory name containing file to read.
	 * @return FileInputStream for reading data from file.
	 * @throws FileNotFoundException
	 */
	public InputStream openInputStream(String filename, String primaryBucket) throws FileNotFoundException {
	  return openInputStream(filename, primaryBucket, null);
	}
	
  /**
   * Open input stream on target filename within specified bucket directory.
   * @param filename Name of file to read.
   * @param primaryBucket Directory name containing file to read.
   * @param secondaryBucket Secondary directory name containing file to read.
   * @return FileInputStream for reading data from file.
   * @throws FileNotFoundException
   */
  public InputStream openInputStream(String filename, String primaryBucket, String secondaryBucket) throws FileNotFoundException {
    String path = resolvePath(primaryBucket, secondaryBucket) + filename;
    return new FileInputStream(path);
  }

  /**
   * Save data stream to file with provided filename.
   * @param filename Name of file to write stream to.
   * @param dataStream Stream containing binary data to save to target filename.
   * @throws FileNotFoundException
   * @throws IOException
   */
  public void saveStream(String filename, InputStream dataStream) throws IOException {
    saveStream(filename, dataStream, null, null);
  }

  /**
   * Save data stream to file with provided filename within specified directory.
   * @param filename Base name of file with extension to write stream to.
   * @param dataStream Stream containing binary data to save to target filename.
   * @param primaryBucket Directory name to save file to.  If one does not exist, it will be created.
   * @throws FileNotFoundException
   * @throws IOException
   */
  public void saveStream(String filename, InputStream dataStream, String primaryBucket) throws IOException {
    saveStream(filename, dataStream, primaryBucket, null);
  }
  
  private String resolvePath(String primaryBucket, String secondaryBucket) {
    String path = (null == rootPath) ? "" : rootPath;
    boolean directoryPresent = true;
    
    if (null != primaryBucket
        && primaryBucket.length() > 0) {
      path += primaryBucket;
    } else if (null != primaryDir
               && primaryDir.length() > 0) {
      path += primaryDir;
    } else {
      directoryPresent = false;
    }
    
    if (directoryPresent) {
      
      ensureDirectory(path);
      
      if (null != secondaryBucket
               && secondaryBucket.length() > 0) {
        path += secondaryBucket;
        ensureDirectory(path);
      } else if (null != secondaryDir
                 && secondaryDir.length() > 0) {
        path += secondaryDir;
        ensureDirectory(path);
      }
    }
    
    return path;
  }
	
  /**
   * Write input stream to file using filename provided.
   * @param filename Name of file to write input stream to.
   * @param dataStream Data stream to write to file with target filename.
   * @param primaryBucket Name of directory to place target file into.  May be null.
   * @param secondaryBucket Name of sub-directory to place target file into.  May be null and if so, ignored, using the primary bucket directory only.
   */
	public void saveStream(String filename, InputStream dataStream, String primaryBucket, String secondaryBucket) throws IOException {
	  String path = resolvePath(primaryBucket, secondaryBucket) + filename;
		
		FileUtils.copyStream(dataStream, new FileOutputStream(path));
	}
	
	/**
	 * Attempt to create a directory at the specified path.
	 * @param directoryPath Target directory to create if not present.
	 * @return True if target directory already exists, or path was created (see mkdir result). False if unable to create target path.
	 */
	public boolean ensureDirectory(String directoryPath) {
		File path = new File(directoryPath);
		boolean result = path.exists() && path.isDirectory();
		
		if (!result) {
			result = path.mkdir();
		}
		
		return result;
	}
	
	public String getPrimaryDir() {
    return primaryDir;
  }

  public String getSecondaryDir() {
    return secondaryDir;
  }

  public void setPrimaryDir(String primaryDir) {
    this.primaryDir = primaryDir;
  }

  public void setSecondaryDir(String secondaryDir) {
    this.secondaryDir = secondaryDir;
  }

  public String getRootPath() {
		return rootPath;
	}

	public void setRootPath(String rootPath) {
	  setRootPath(rootPath, false);
	}
	
	public void setRootPath(String rootPath, boolean shouldEnsure) {
		this.rootPath = rootPath;
		
		if (shouldEnsure) {
			ensureDirectory(this.rootPath);
		}
	}
}
