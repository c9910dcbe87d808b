/*
 * Reads a text file line by line. Each line can be rewritten with a regular-expression
 * replacement, is then split on the delimiter regex, and its fields can be trimmed before they go
 * to every registered LineListener. readFile drives the events: onLine for each non-empty line,
 * onEnd after the last read, and onError before an IOException is rethrown. Listener failures are
 * printed and never reach readFile.
 */
package com.belmerex.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * An object that reads a file and outputs its lines, split using the specified
 * delimiter.
 */
public class DelimitedFileReader {
   
   protected ArrayList<LineListener> listeners = new ArrayList<LineListener>();
   /**
    * Used as a regular expression by String.split, so a delimiter such as "|" or "." must be
    * escaped to split on that literal character.
    */
   protected String delimiter;
   protected boolean trimFields;
   /**
    * When set, the first value is the regex and the second the replacement passed to replaceAll,
    * applied before splitting.
    */
   protected SerializablePair<String, String> replacement;

   
   /**
    * Constructor.  Specifies the delimiter pattern.
    * Automatically trims each field.
    */
   public DelimitedFileReader(String delimiter) {
      this(delimiter, true);
   }
   
   /**
    * Constructor.  Specifies the delimiter pattern.
    */
   public DelimitedFileReader(String delimiter, boolean trimFields) {
      this.delimiter = delimiter;
      setTrimFields(trimFields);
   }
   
   public void setTrimFields(boolean trimFields) {
      this.trimFields = trimFields;
   }

   public void setReplacement(SerializablePair<String, String> replacement) {
      this.replacement = replacement;
   }
   
   public boolean isTrimFields() {
      return trimFields;
   }
   
   
   /**
    * Reads the file, firing the "onLine" event for each line found. 
    */
   public void readFile(String filename) throws IOException {
      FileInputStream input = null;
      try {
         input = new FileInputStream(filename);
      } 
      catch (FileNotFoundException ex) {
         // notify our listeners
         fireError(ex, -1);
         throw ex;
      }
      BufferedReader reader = new BufferedReader(new InputStreamReader(input));
      
      int lineNumber = 0;
      try {
         String line = null;
         do {
            line = reader.readLine();
            // Counts every readLine call, including the final one that returns null, so for a
            // three-line file onEnd receives 4; lines skipped as empty still advance the count.
            lineNumber++;
            if (!StringUtils.isEmpty(line)) {
               if (replacement != null) {
                  line = line.replaceAll(replacement.getFirst(), 
                        replacement.getSecond());
               }
               // split drops trailing empty fields, e.g. "a,b,," with "," gives two parts; with
               // trimming, "a , b" gives "a" and "b".
               String[] parts = line.split(delimiter);
               if (parts != null && parts.length > 0) {
                  if (trimFields) {
                     for (int j = 0; j < parts.length; j++) {
                        parts[j] = parts[j].trim();
                     }
                  }
                  fireLine(parts, lineNumber);
               }
            }
            
         } while (line != null);
         
         // Reached only when no IOException occurred; the finally block closes the reader on
         // either path.
         fireEnd(lineNumber);
      } 
      catch (IOException ex) {
         fireError(ex, lineNumber);
         throw ex;
      } 
      finally {
         try {
            reader.close();
         } 
         catch (IOException ex) {
         }     
      }
   }

   
   /**
    * Add a line listener to this object.
    * @param listener
    */
   public void addListener(LineListener listener) {
      if (listener != null) {
         // Duplicates are kept, so a listener added twice is notified twice; removeListener takes
         // out one occurrence per call.
         listeners.add(listener);
      }
   }

   
   /**
    * Removes a line listener from this object.
    * @param listener
    */
   public void removeListener(LineListener listener) {
      if (listener != null) {
         listeners.remove(listener);
      }
   }


   protected void fireLine(String[] parts, int lineNumber) {
      // The try encloses the whole loop, so a listener that throws stops delivery of this event to
      // later listeners, while reading continues.
      try {
         for (LineListener lineListener : listeners) {
            lineListener.onLine(parts, lineNumber);
         }
      }
      catch (Throwable throwable) {
         throwable.printStackTrace();
      }
   }

   
   protected void fireError(IOException ex, int lineNumber) {
      try {
         for (LineListener lineListener : listeners) {
            lineListener.onError(ex, lineNumber);
         }
      }
      catch (Throwable throwable) {
         throwable.printStackTrace();
      }
   }
   
   
   protected void  fireEnd(int lineNumber) {
      try {
         for (LineListener lineListener : listeners) {
            lineListener.onEnd(lineNumber);
         }
      }
      catch (Throwable throwable) {
         throwable.printStackTrace();
      }
   }

}
