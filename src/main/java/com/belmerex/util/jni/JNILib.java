package com.belmerex.util.jni;

/**
 * Class for initializing the JNI library.
 */
public class JNILib {

   
   /**
    * Loading and initialization are tracked apart, so a failed Cinitialize is tried again on the
    * next initialize call without reloading.
    */
   protected static boolean libraryLoaded = false;
   protected static boolean initialized = false;
   
   protected static String libraryName = "jnilib";
   
   
   /**
    * Sets up the native side of the library.
    */
   protected static native void Cinitialize(JNIException exc);


   /**
    * Cleans up the native side of the library.
    */
   protected static native void Cuninitialize();

   
   /**
    * Uninitializes the native library.
    */
   public static void uninitialize() {
      if (libraryLoaded) {
         Cuninitialize();
         // libraryLoaded stays true, so a later initialize skips loading and reruns only
         // Cinitialize.
         initialized = false;
      }
   }
   

   /**
    * Loads and initializes the native library.
    * @return true if the library is loaded; false if it isn't. 
    */
   public static boolean initialize() {

      // only need to load if the library hasn't already been loaded
      if (!libraryLoaded) {
         try {
            // The name is mapped to the platform file name, e.g. jnilib.dll on Windows, and
            // searched on java.library.path.
            System.loadLibrary(libraryName); // loads the dll
            libraryLoaded = true;
         }
         catch (UnsatisfiedLinkError ex) {
            ex.printStackTrace();
         }
      }

      // only need to initialize once
      if (!initialized && libraryLoaded) {
         try {
            JNIException exception = new JNIException();
            Cinitialize(exception);
            initialized = true;
         }
         catch (java.lang.Error ex) {
            ex.printStackTrace();
         }
      }
      
      // Reports only whether the library loaded, so callers go ahead even when Cinitialize threw.
      return libraryLoaded;
   }
}
