package app.util;

import com.belmerex.util.StringConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * A collection of routines for dealing with files.
 * 
 */
public class FileUtils {
   
   /**
    * Adds up all the bytes in the stream, returning that value.  This is an easy
    * way to obtain a hash value when necessary.
    */
   public static int sumBytes(InputStream input) throws IOException {
      // The int sum wraps on overflow and ignores byte order: bytes 1, 2 and bytes 2, 1 both give
      // 3.
      int result = 0;
      byte[] buffer = null;
      int numRead = 0;
      
      do {
         // Each read asks for what available() reports, and at least 4096 bytes, since available()
         // may be 0 before data arrives. The loop ends when read returns -1 at end of stream.
         int size = Math.max(input.available(), 4096);
         if (buffer == null || size > buffer.length) {
            buffer = new byte[size];
         }
         numRead = input.read(buffer, 0, size);
         
         if (numRead > 0) {
            for (int j = 0; j < numRead; j++) {
               // Masking turns a signed byte such as -1 into 255, so each byte adds 0 to 255.
               int value = 0xFF & buffer[j]; // force the byte to convert properly
               result += value;
            }
         }
         
      } while (numRead > 0);
      
      return result;
   }
    
   
   /**
    * Calculates the sum of bytes contained in the specified file.
    */
   public static int sumFileBytes(String source) throws IOException {
      int result = 0;
      FileInputStream input = new FileInputStream(source);
      result = sumBytes(input);
      input.close();
      return result;
   }
   

   /**
    * Appends the one file to the other.
    * @param source
    * @param target
    * @throws IOException
    */
   public static void appendFile(String source, String target) throws IOException {
      copyFile(source, target, true);
   }
   
   public static void copyFile(File from, File to) throws IOException {
      // Canonical paths resolve . and .. first. The target is replaced, not appended to.
      overwriteFile(from.getCanonicalPath(), to.getCanonicalPath()); 
   }
   
   /**
    * Copies one file to the other.
    * @param source
    * @param target
    * @throws IOException
    */
   public static void overwriteFile(String source, String target) throws IOException {
      copyFile(source, target, false);
   }
   
   
   public static void copyFile(String source, String target, boolean append) throws IOException {
      FileInputStream input = new FileInputStream(source);
      // With append true, bytes go to the end of target. With false, target is truncated first.
      // copyStream closes both streams after copying.
      FileOutputStream output = new FileOutputStream(target, append);
      copyStream(input, output);
   }
   
   
   /**
    * Closes both streams when done, so callers must not reuse them. Close failures are ignored.
    */
   public static void copyStream(InputStream input, OutputStream output) throws IOException {
      byte[] buffer = null;
      int numRead = 0;
      
      do {
         int size = Math.max(input.available(), 4096);  // available() may be 0 before data arrives
         if (buffer == null || size > buffer.length) {
            buffer = new byte[size];
         }
         
         numRead = input.read(buffer, 0, size);
         
         if (numRead > 0) {
            output.write(buffer, 0, numRead);
         }
         
      } while (numRead > 0);
      
      try {
         input.close();
      }
      catch (IOException exc) { }
      
      try {
         output.close();
      }
      catch (IOException exc) { }
   }
   
   
   /**
    * Uses the platform default charset. Line terminators are stripped, and a last line without a
    * newline is still kept.
    */
   public static ArrayList<String> readLines(File file) throws IOException {
	  ArrayList<String> lines = new ArrayList<String>();
      FileInputStream input = new FileInputStream(file);
      BufferedReader reader = new BufferedReader(new InputStreamReader(input));
      String line = null;
      
      do {
         line = reader.readLine();
         if (null != line) {
        	 lines.add(line);
         }
      } while (null != line);
      
      try {
         reader.close();
      }
      catch (IOException exc) { }
      
      return lines;
   }
   
   
   public static String readText(File file) throws IOException {
      return readTextWithSeparators(file, false);
   }
   
   
   /**
    * With includeNewLines, every line, the last included, is followed by LINE_SEPARATOR. Without
    * it, lines are joined directly: a and b become ab.
    */
   public static String readTextWithSeparators(File file, boolean includeNewLines) throws IOException {
      FileInputStream input = new FileInputStream(file);
      BufferedReader reader = new BufferedReader(new InputStreamReader(input));
      String line = null;
      StringBuilder result = new StringBuilder();
      
      do {
         line = reader.readLine();
         
         if (null != line) {
            result.append(line);
            if (includeNewLines) {
               result.append(StringConstants.LINE_SEPARATOR);
            }
         }
      } while (null != line);
      
      try {
         reader.close();
      }
      catch (IOException exc) { }
      
      return result.toString();
   }
}
