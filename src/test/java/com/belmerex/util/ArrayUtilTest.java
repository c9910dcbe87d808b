/*
 * Checks that fillArray and clearArray change the given array in place, with clearArray setting
 * each slot to null.
 */
package com.belmerex.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class ArrayUtilTest {

  @Test
  void arraysAreClearedOrFilled() {
    String[] values = { "a", "b" };
    new ArrayUtil<String>().fillArray(values, "x");
    assertArrayEquals(new String[] { "x", "x" }, values);
    ArrayUtil.clearArray(values);
    assertArrayEquals(new String[] { null, null }, values);
  }
}
