/*
 * Sets up the DelimitedFileReader superclass with a comma separator, trimming fields by default.
 */
package com.belmerex.util;

public class CommaDelimiter extends DelimitedFileReader
{
   public CommaDelimiter()
   {
      this(true);
   }
   
   public CommaDelimiter(final boolean trimFields)
   {
      super(",", trimFields);
   }
}
