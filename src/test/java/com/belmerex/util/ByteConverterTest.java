/*
 * Round-trips numbers and strings between ByteConverter, which writes the bytes, and ByteUtils,
 * which reads them back, in little- and big-endian order. It also checks that unsigned values out
 * of range are refused.
 */
package com.belmerex.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ByteConverterTest {

  @Test
  void littleEndianNumbersRoundTrip() {
    // Little-endian puts the low byte first: 0x12345678 becomes 78 56 34 12.
    assertArrayEquals(new byte[] { 0x78, 0x56, 0x34, 0x12 }, ByteConverter.toIntLE(0x12345678));
    // Negative values must come back from the round trip with their sign intact.
    assertEquals(-2, ByteUtils.readLittleEndianInt(ByteConverter.toIntLE(-2), 0));
    assertEquals(-3L, ByteUtils.readLittleEndianLong(ByteConverter.toLongLE(-3L), 0));
    assertEquals((short) -4, ByteUtils.readLittleEndianShort(ByteConverter.toShortLE((short) -4), 0));
    assertEquals(ByteConverter.MAX_UINT32,
                 ByteUtils.readLittleEndianUnsignedInt(ByteConverter.toUnsignedIntLE(ByteConverter.MAX_UINT32), 0));
    assertEquals(65535, ByteUtils.readLittleEndianUnsignedShort(ByteConverter.toUnsignedShortLE(65535), 0));
    assertEquals((short) 255, ByteUtils.readUnsignedByte(ByteConverter.toUnsignedByte((short) 255), 0));
  }

  @Test
  void bigEndianNumbersRoundTrip() {
    byte[] buffer = new byte[6];
    ByteConverter.writeUnsignedIntBE(0xCAFEBABEL, buffer, 0);
    // The short goes right after the four bytes of the int, at offset 4.
    ByteConverter.writeUnsignedShortBE(0xBEEF, buffer, 4);
    assertArrayEquals(new byte[] { (byte) 0xCA, (byte) 0xFE, (byte) 0xBA, (byte) 0xBE, (byte) 0xBE, (byte) 0xEF }, buffer);
    assertEquals(0xCAFEBABEL, ByteUtils.readBigEndianLong(buffer, 0));
    assertEquals(0xBEEF, ByteUtils.readBigEndianUnsignedShort(buffer, 4));
  }

  @Test
  void unsignedValuesOutOfRangeAreRefused() {
    // Each value is just outside its unsigned range: 256 for a byte, -1 for a short, and
    // MAX_UINT32 + 1 for an int.
    assertThrows(NumberFormatException.class, () -> ByteConverter.toUnsignedByte((short) 256));
    assertThrows(NumberFormatException.class, () -> ByteConverter.toUnsignedShortLE(-1));
    assertThrows(NumberFormatException.class, () -> ByteConverter.toUnsignedIntLE(ByteConverter.MAX_UINT32 + 1));
  }

  @Test
  void stringsAreWrittenNullTerminatedAndReadBack() throws Exception {
    byte[] buffer = new byte[16];
    int size = ByteConverter.writeString("text", buffer, 2);
    assertEquals(ByteConverter.getEncodedStringLength("text"), size);
    assertEquals("text", ByteUtils.readAscii(buffer, 2));
    assertEquals("te", ByteUtils.readAsciiLimited(buffer, 2, 2));
    // A null string still takes one byte, which readAscii reads back as the empty string.
    assertEquals(1, ByteConverter.writeString(null, buffer, 0));
    assertEquals("", ByteUtils.readAscii(buffer, 0));

    byte[] unicode = ByteConverter.toUnicodeBytes("h\u00e9");
    // readUnicode is given the whole array length and must restore the non-ASCII character.
    assertEquals("h\u00e9", ByteUtils.readUnicode(unicode, 0, unicode.length));
  }
}
