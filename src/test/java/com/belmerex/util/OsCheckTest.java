/*
 * Checks that each OsCheck method agrees with the os.name prefix of the running system, so at most
 * one of them is true.
 */
package com.belmerex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class OsCheckTest {

  @Test
  void namesTheRunningSystem() {
    String os = System.getProperty("os.name");
    assertEquals(os.startsWith("Linux"), OsCheck.isLinux());
    assertEquals(os.startsWith("Windows"), OsCheck.isWindows());
    assertEquals(os.startsWith("Mac"), OsCheck.isMac());
  }
}
