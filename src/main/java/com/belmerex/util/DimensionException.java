package com.belmerex.util;

/**
 *  Dimension Exception.
 *  
 *  Indicates that an array has an invalid dimension.
 */
public class DimensionException extends ApplicationException 
{
  private static final long serialVersionUID = 1L;

  DimensionException (String msg)
  {      
    super(msg);
  }
  
  DimensionException (int badWidth, int badHeight)
  {
    super("Invalid Dimension exception: " + badWidth + "," + badHeight);
  }
}
