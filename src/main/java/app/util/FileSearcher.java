package app.util;

import java.io.File;
import java.util.Observable;
import java.util.Vector;

/**
 * Observers get a String for each directory entered and a File for each match, both on the
 * searching thread.
 */
public class FileSearcher extends Observable {

	private volatile boolean cancelled = false;

	public static FileSearcher create() {
		return new FileSearcher();
	}

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public Vector<File> listRoots() {
		Vector<File> roots = new Vector<File>();
		// Probes drive letters C through Z only, so A and B are never listed. When none exist, /
		// is the only root.
		for (int i = 'C'; i <= 'Z'; i++) {
			String root = ((char) i) + ":/";
			File f = new File(root);
			if (f.exists()) {
				roots.addElement(f);
			}
		}
		if (roots.isEmpty()) {
			roots.addElement(new File("/"));
		}
		return roots;
	}

	/**
	 * Find and return the first File object that represents a file with the 
	 * specified file name.  Note that partial filenames are not supported.
	 * 
	 * @param filename
	 * @return a File object containing the first instance of the file, if any, 
	 *         or null
	 */
	public File findFile(String filename) {
		File result = null;
		Vector retval = findFiles(filename, false);
		if (retval != null && retval.size() > 0) {
			Object obj = retval.elementAt(0);
			if (obj instanceof File) {
				result = (File) obj;
			}
		}
		return result;
	}

	/**
	 * Returns a Vector that contains the File objects that represent files with the specified filename.
	 * Note: partial filenames are <b>not</b> supported.
	 * 
	 * @param filename
	 * @param foundAll 
	 *            no need to stop after the first match is found
	 * @return a Vector of File objects for the files that could be found on the disk, or null.
	 */
	public Vector findFiles(String filename, boolean foundAll) {
		return searchRoots(new String[] { filename }, foundAll);
	}

	/**
	 * Find and return a Vector that contains the File objects that represent files that match any of the filenames specified. 
	 * Note: partial filenames are <i>not</i> supported.
	 * 
	 * @param files
	 *            a list of files, any instances of which will be counted if found
	 * @param foundAll
	 *            no need to stop after the first match is found
	 * @return a Vector containing File objects for the occurrences of the files in the list of files, 
	 * or null if nothing was found.
	 */
	public Vector<File> searchRoots(String[] files, boolean foundAll) {
		// Starting a search clears any earlier cancel.
		cancelled = false;
		Vector<File> results = null;
		if (files != null && files.length > 0) {
			boolean found = false;
			// More than one name always collects every match, even when foundAll is false.
			boolean wantsAll = foundAll || (files.length > 1);
			Vector<File> roots = listRoots();
			for (int i = 0; (i < roots.size()) && (!isCancelled()); i++) {
				if (found) {
					break;
				}
				
				File root = roots.elementAt(i);
				if (root.exists()) {
					Vector<File> v = searchFolder(root, files, wantsAll);
					if (null != v) {
						// found the file(s). If we weren't looking for all 
						// versions (or the first of multiple versions) and 
						// we're done, exit
						if (!wantsAll) {
							results = v;
							found = true;
							break;
						}
						else { // we're seeking all versions (maybe just the first version of multiple)
							if (results == null) {
								results = v;
							}
							else {
								// add these results to the ones we've already found
								for (int k = 0; k < v.size(); k++) {
									results.addElement(v.elementAt(k));
								}
							}
						}
					}
				}
			}
		}
		return results;
	}


	public Vector<File> searchDirectory(File directory, String[] files, boolean foundAll) {
		cancelled = false;
		return searchFolder(directory, files, foundAll);
	}

	private Vector<File> searchFolder(File directory, String[] files, boolean foundAll) {
		Vector<File> results = null;
		boolean found = false;
		if (directory.isDirectory()) {
			setChanged();
			// Sent before listing, so observers see each directory even when it holds no match.
			notifyObservers(directory.toString());

			// list() gives null for a directory it cannot read, and the loop condition treats that
			// as empty.
			String[] entries = directory.list();
			for (int i = 0; (null != entries) && (i < entries.length) && (!isCancelled()); i++) {
				if (found) {
					break;
				}
				File f = new File(directory.toString(), entries[i]);

				if (f.isFile()) {
					// this is a file - is it what we're looking for?
					for (int j = 0; (!isCancelled()) && (j < files.length); j++) {
						// Whole names are compared, ignoring case. There are no wildcards or
						// partial matches.
						if (entries[i].equalsIgnoreCase(files[j])) { 
							// got a hit!  The file name match is case insensitive
							if (results == null) {
								results = new Vector<File>();
							}
							results.addElement(f);
							setChanged();
							notifyObservers(f);
							// Without foundAll, the first hit stops the scan of this directory.
							if (!foundAll) {
								found = true;
								break;
							}
						}
					}
				}
				else if (f.isDirectory()) {
					Vector<File> subResults = searchFolder(f, files, foundAll);
					if (subResults != null) {
						if (results == null) {
							results = subResults;
						}
						else {
							results.addAll(subResults);
						}
						found = !foundAll;
					}
				}
			}
		}
		return results;
	}
}
