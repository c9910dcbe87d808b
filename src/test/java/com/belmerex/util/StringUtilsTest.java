/*
 * Checks how StringUtils handles null, case and empty strings, its append helpers on one shared
 * buffer, and XmlTagWriter output.
 */
package com.belmerex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StringUtilsTest {

  @Test
  void equalityTreatsNullsAndCase() {
    assertTrue(StringUtils.isEqual(null, null));
    assertFalse(StringUtils.isEqual("a", null));
    assertFalse(StringUtils.isEqual("a", "A"));
    // Passing true makes the comparison ignore case.
    assertTrue(StringUtils.isEqualWithOptionalCase("a", "A", true));
  }

  @Test
  void emptyReverseAndAppendHelpers() {
    assertTrue(StringUtils.isEmpty(""));
    assertEquals("", StringUtils.nullToEmpty(null));
    // emptyToNull maps "" to null, the reverse of nullToEmpty.
    assertNull(StringUtils.emptyToNull(""));
    assertEquals("cba", StringUtils.reverse("abc"));

    StringBuilder buffer = new StringBuilder();
    StringUtils.appendLine(buffer, "line");
    StringUtils.appendJoinedLine(buffer, "a", "b");
    StringUtils.appendInt(buffer, 1);
    StringUtils.appendShort(buffer, (short) 2);
    StringUtils.appendByte(buffer, (byte) 3);
    StringUtils.appendChar(buffer, 'c');
    StringUtils.appendToken(buffer, "t");
    // appendLine and appendJoinedLine end with a newline, and the joined parts have no separator.
    // Each number, char and token is followed by a space.
    assertEquals("line\nab\n1 2 3 c t ", buffer.toString());
  }

  @Test
  void xmlElementsAreWrittenBetweenTheirTags() {
    StringBuilder document = new StringBuilder();
    XmlTagWriter.appendOpenTag(document, "order");
    XmlTagWriter.appendElement(document, "id", "7");
    XmlTagWriter.appendElement(document, "note", null);
    XmlTagWriter.appendElement(document, "memo", null, true);
    XmlTagWriter.appendCloseTag(document, "order");
    // A null value, with or without the extra flag, gives an empty element between the open and
    // close tags.
    assertEquals("<order><id>7</id><note></note><memo></memo></order>", document.toString());
  }
}
