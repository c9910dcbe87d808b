/*
 * Static wrappers over native registry calls. Each first calls JNILib.initialize(), which loads
 * the library once. If the library cannot load, the wrapper returns null or -1 without calling
 * native code. A caller opens a key with openKey, passes the returned int to the getters and then
 * to closeKey, the order main follows.
 */
package com.belmerex.util.jni;

/** 
 * Retrieves information from the Windows registry.
 */
public class Registry {

   /**
    * Hive selectors passed as the first argument to openKey.
    */
   public static int HIVE_0 = 0;
   public static int HIVE_1 = 1;
   public static int HIVE_2 = 2;
   public static int HIVE_3 = 3;
   public static int HIVE_4 = 4;
   
   
   protected static native String CgetStringKeyValue(int key, String value);
   protected static native int CgetIntKeyValue(int key, String value);
   protected static native byte[] CgetByteArrayKeyValue(int key, String value);
   protected static native int CopenKey(int hive, String path);
   protected static native void CcloseKey(int key);
   
   
   public static String getString(int key, String value) {
      String result = null;
      if (JNILib.initialize()) {
         result = CgetStringKeyValue(key, value);
      }
      return result; 
   }

   
   /**
    * -1 is the value returned when the native library is unavailable.
    */
   public static int getInt(int key, String value) {
      int result = -1;
      if (JNILib.initialize()) {
         result = CgetIntKeyValue(key, value);
      }
      return result; 
   }

   
   public static byte[] getBytes(int key, String value) {
      byte[] result = null;
      if (JNILib.initialize()) {
         result = CgetByteArrayKeyValue(key, value);
      }
      return result; 
   }

   
   public static int openKey(int hive, String path) {
      int result = -1;
      if (JNILib.initialize()) {
         result = CopenKey(hive, path);
      }
      return result;
   }
   
   
   public static void closeKey(int key) {
      if (JNILib.initialize()) {
         CcloseKey(key);
      }
   }

   
   /**
    * Opens one fixed key path, reads a string value from it and prints the handle and the result
    * before closing the key.
    */
   public static void main(String[] args) {
      JNILib.initialize();
      try {
         int key = openKey(HIVE_2, "SOFTWARE\\Digital River\\SoftwarePassport\\Belmerex Corporation\\Belmerex WebStratego\\0");
         System.out.println("key: " + key);
         String val = getString(key, "BuyURL");
         System.out.println("val: " + val);
         closeKey(key);
         System.out.println("key closed.");
      }
      catch (Exception ex) {
         ex.printStackTrace();
      }
   }
}
