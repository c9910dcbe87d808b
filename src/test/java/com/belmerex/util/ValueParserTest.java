/*
 * Checks ValueParser on colours, dimensions, token lists, ints, booleans and URL encoding,
 * including inputs that throw or fall back to a default.
 */
package com.belmerex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.util.List;

import org.junit.jupiter.api.Test;

class ValueParserTest {

  @Test
  void coloursWithOrWithoutHash() throws Exception {
    assertEquals(new Color(255, 128, 0), ValueParser.parseColor("#FF8000"));
    assertEquals(new Color(0, 16, 32), ValueParser.parseColor("001020"));
    // The three-digit short form is rejected.
    assertThrows(DataException.class, () -> ValueParser.parseColor("#FFF"));
  }

  @Test
  void dimensionsNeedBothValues() throws Exception {
    assertEquals(new Dimension(640, 480), ValueParser.parseDimensionCsv("640, 480"));
    assertEquals(new Dimension(3, 4), ValueParser.parseDimension("3x4", "x"));
    assertThrows(InvalidDimensionException.class, () -> ValueParser.parseDimensionCsv("640"));
  }

  @Test
  void tokensIntsAndBooleans() {
    assertEquals(List.of("a", "b", "c"), ValueParser.splitTokens("a;b,,c", ";,"));
    assertEquals(42, ValueParser.parseIntOrDefault("42", -1));
    assertEquals(-1, ValueParser.parseIntOrDefault("forty", -1));
    // 11 lies outside 0 to 10, so the default 7 is returned.
    assertEquals(7, ValueParser.parseIntInRange("11", 0, 10, 7));
    assertTrue(ValueParser.parseBoolean("YES", false));
    assertFalse(ValueParser.parseBoolean("off", true));
    // Words match without regard to case, as YES shows, and an unknown word returns the default.
    assertTrue(ValueParser.parseBoolean("maybe", true));
  }

  @Test
  void urlEncodeKeepsSafeCharacters() {
    // Space, slash, ?, = and & stay as they are, while % and # become %25 and %23 with lower-case
    // hex.
    assertEquals("a b/c?x=1&y=%25%23", ValueParser.urlEncode("a b/c?x=1&y=%#"));
    // Non-ASCII text is encoded as its UTF-8 bytes, here c3 a9.
    assertEquals("caf%c3%a9", ValueParser.urlEncode("caf\u00e9"));
  }
}
