package com.belmerex.util.jni;

/**
 * Functions that retrieve information that can be used to identify this
 * computer.
 */
public class Security {

   /**
    * Retrieves the MAC address of this computer.
    */
   protected static native String CgetMacAddress();
   
   
   /**
    * Retrieves the MAC address if the JNI library has already been initialized
    * or can be successfully initialized; otherwise returns null.
    */
   public static String getMacAddress() {
      // null covers a library that will not load, as well as a null from the native call.
      String result = null;
      if (JNILib.initialize()) {
         result = CgetMacAddress();
      }
      return result;
   }

   
   /**
    * Manual check that prints the address and its length, and skips the length when null.
    */
   public static void main(String[] args) {
      String mac = getMacAddress();
      System.out.println(mac);
      if (mac != null) {
         System.out.println(mac.length());
      }
      System.out.println("bye!");
   }
   
   
}
