package com.belmerex.util.jni;

/**
 * The "C" representation of an exception.  Given to the JNI (Java Native 
 * Interface) code that implements the native functionality so it can throw
 * an exception in Java.
 */
public class JNIException extends Exception {
        
   /**
    * Fixed because Exception is Serializable. Changing it breaks reading instances serialized
    * earlier.
    */
   private static final long serialVersionUID = 1L;

   public JNIException() {
      super();
   }

   public JNIException(String description) {
      super(description);
   }
}
