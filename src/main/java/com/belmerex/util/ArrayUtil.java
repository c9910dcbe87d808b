/*
 * Sets every slot of an array to null or to one shared element, in place, without changing its
 * length.
 */
package com.belmerex.util;

public class ArrayUtil<E>
{
   public static void clearArray(final Object[] array)
   {
      for (int a = 0; a < array.length; a++)
      {
         array[a] = null;
      }
   }
   
   public void fillArray(final E[] array, final E e)
   {
      for (int a = 0; a < array.length; a++)
      {
         array[a] = e;
      }
   }
}
