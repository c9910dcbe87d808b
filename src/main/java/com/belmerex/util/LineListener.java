package com.belmerex.util;

import java.io.IOException;

/**
 * An interface implemented by classes that want to listen to a 
 * DelimitedFileReader object.
 */
public interface LineListener {

   /**
    * This event is fired when a line is read from the file.
    * @param parts
    * @param lineNumber
    */
   public void onLine(String[] parts, int lineNumber);
   
   
   /**
    * This event is fired if an error occurs while reading the file.
    * @param ex
    * @param lineNumber
    */
   public void onError(IOException ex, int lineNumber);
   
   
   /**
    * This event is fired when the end of the file is reached (all lines were
    * successfully read).
    * @param lineNumber
    */
   public void onEnd(int lineNumber);
}
