package com.belmerex.util;

/**
 * The status that AppUpdater hands to its observers.
 */
public class UpdateEvent
{
   public int code;
   public String message;
   public Exception exception;
}
