/*
 * Checks the message built from tag, line and text, that a null tag names the XML definition, and
 * that the constructor without a line reports UNKNOWN_LINE.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class XmlParseExceptionTest {

  @Test
  void theMessageNamesTheTagAndLine() {
    XmlParseException atLine = new XmlParseException("piece", 12, "no name");
    assertEquals("XML Parse Exception during parsing of a piece element at line 12: no name", atLine.getMessage());
    assertEquals(12, atLine.getLineNumber());

    XmlParseException noTag = new XmlParseException(null, "empty");
    assertEquals("XML Parse Exception during parsing of the XML definition: empty", noTag.getMessage());
    assertEquals(XmlParseException.UNKNOWN_LINE, noTag.getLineNumber());
  }
}
