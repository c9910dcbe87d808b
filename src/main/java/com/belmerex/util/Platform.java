package com.belmerex.util;

/**
 * Facts about the platform the JVM runs on.
 */
public final class Platform {
  public static final String OS_NAME = System.getProperty("os.name", "");
  public static final String LINE_SEPARATOR = System.lineSeparator();

  private Platform() {
  }
}
