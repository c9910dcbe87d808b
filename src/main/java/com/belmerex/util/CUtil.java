package com.belmerex.util;

/**
 * CUtil wraps native (Linux BSD style) utilities to the Java Runtime.
 */
public class CUtil {

  /**
   * The library we rely on must be loaded with the JNI / native libraries as:
   * "libxx.so" for Linuxes/BSDs, and "xx.dll" for Windows runtimes.
   */
  private static final String LIBRARY_NAME = "cUtil";
  /**
   * Tracks whether the native library has been successfully loaded.
   */
  protected static boolean libraryLoaded = false;

  /**
   * Collect the environment variable by the given name. This is a Native
   * invocation, and implies that functional security measures have been
   * incorporated at the native level to ensure that the JVM has runtime access
   * to the OS's environment.
   *
   * @param name the name of the environment variable to get.
   * @return the value of the variable or null if it is not defined.
   */
  public static native String Cgetenv(String name);

  /**
   * Collect the environment variable by the given name. This is a Native
   * invocation, and implies that functional security measures have been
   * incorporated at the native level to ensure that the JVM has runtime access
   * to the OS's environment.
   *
   * @param name the name of the environment variable to get.
   * @return the value of the variable or null if it is not defined.
   */
  public static synchronized String getEnv(String name) {
    if (!libraryLoaded) {
      try {
	// Note that the library MUST be accessible on the library path.
        System.loadLibrary(LIBRARY_NAME);
        libraryLoaded = true;
      } catch (UnsatisfiedLinkError e) {
        e.printStackTrace();
        return null;
      }
    }

    return Cgetenv(name);
  }

  /**
   * Test entrypoint.
   *
   * @param args the command line arguments (unused).
   */
  public static void main(String[] args) {
    String name = "ACFP_HOME";
    String val = getEnv(name);
    System.out.println(name + " = " + val);

    name = "SWING_HOME";
    val = getEnv(name);
    System.out.println(name + " = " + val);

    name = "CLASSPATH";
    val = getEnv(name);
    System.out.println(name + " = " + val);
  }
}
