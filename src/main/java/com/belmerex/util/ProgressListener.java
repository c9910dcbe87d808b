/*
 * Callback interface that receives an integer progress value through its single method.
 */
package com.belmerex.util;

public interface ProgressListener
{
  public void onProgress(int progress);
}
