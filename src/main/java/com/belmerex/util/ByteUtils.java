package com.belmerex.util;

import java.io.UnsupportedEncodingException;

/**
 *
 * Byte utility library for byte array operations
 *
 */
public abstract class ByteUtils {
  
  public static final String UNICODE_ENCODING = "Unicode";
  public static final String ASCII_ENCODING = "8859_1";
  public static final int INT_SIZE = Integer.SIZE / Byte.SIZE;

  public static final int SHORT_SIZE = Short.SIZE / Byte.SIZE;
  
  /**
   * Find next null terminated ASCII string.
   * @param data Search area
   * @param offset ByteArray offset.
   * @return ASCII string found in byte array between offset and end of byte array.
   * @throws UnsupportedEncodingException 
   */
  public static String readAscii(byte[] data, int offset) throws UnsupportedEncodingException {
    return readAsciiLimited(data, offset, data.length);
  }
  
  public static String readAsciiLimited(byte[] data, int offset, int limit) throws UnsupportedEncodingException {
    int end = Math.min(offset + limit, data.length);
    int index = offset;
    
    for (; 
         index < end
         && 0 != data[index]; ++index) {
      // do nothing
    }
    
    return decodeAscii(data, offset, index - offset);
   }
  
  /*
   * Decodes byte array to a unicode string.
   * @param data Byte array to decode.
   * @param offset Offset to start decoding.
   * @param limit Maximum number of bytes to scan from offset.
   * @return Unicode string between offset and limit in byte array.
   * @throws UnsupportedEncodingException
   */
  public static String readUnicode(byte[] data, int offset, int limit) throws UnsupportedEncodingException {
    int end = Math.min(offset + limit, data.length);
    int index = offset;
    
    for (; index < end - 1
           && !(0 == data[index]
                && 0 == data[index + 1]); index += 2) {
      // do nothing
    }
    
    return decodeUnicode(data, offset, index - offset);
  }
  
  /*
   * Decode ASCII string
   * @param data Byte array to decode.
   * @param offset Offset to start decoding.
   * @param count Number of elements between offset and end of byte array to decode.
   * @return String containing decoded ASCII.
   * @throws UnsupportedEncodingException
   */
  public static String decodeAscii(byte[] data, int offset, int count) throws UnsupportedEncodingException {
    return new String(data, offset, count, ASCII_ENCODING);
  }
  
  /*
   * Decode Unicode string
   * @param data Byte array to decode.
   * @param offset Offset to start decoding.
   * @param count Number of elements between offset and end of byte array to decode.
   * @return String containing decoded Unicode characters.
   * @throws UnsupportedEncodingException
   */
  public static String decodeUnicode(byte[] data, int offset, int count) throws UnsupportedEncodingException {
    return new String(data, offset, count, UNICODE_ENCODING);
  }
  
  /**
   * Read little endian integer from byte array.
   * @param data Byte array to read from.
   * @param offset Byte array offset.
   * @return Integer value read from byte array.
   */
  public static int readLittleEndianInt(byte[] data, int offset) {
  
    return data[offset] & 0xFF  // Byte 1 is the LSB.
      | (data[offset + 1] << 8) & 0xFF00
      | (data[offset + 2] << 16) & 0xFF0000
      | (data[offset + 3] << 24) & 0xFF000000;
  }
  
  public static long readLittleEndianLong(byte[] data, int offset) {
    long longVal = 0L;

    for (int index = 0; index < 8; ++index) {
      longVal |=  ((data[offset + index] & 0xFFL) << (index << 3));
    }
    
    return longVal;
  }
  
  public static short readLittleEndianShort(byte[] data, int offset) {
    return (short)(data[offset] & 0xFF
      | (data[offset + 1] << 8) & 0xFF00);
  }
  
  public static short readUnsignedByte(byte[] data, int offset) {
    return (short)(data[offset] & 0xFF);
  }
  
  public static long readLittleEndianUnsignedInt(byte[] data, int offset) {
    return data[offset] & 0xFFL 
      | ((long) data[offset + 1] << 8) & 0xFF00L
      | ((long) data[offset + 2] << 16) & 0xFF0000L
      | ((long) data[offset + 3] << 24) & 0xFF000000L;
  }
  
  public static int readLittleEndianUnsignedShort(byte[] data, int offset) {
    return (data[offset] & 0xFF
    | (data[offset + 1] << 8) & 0xFF00);
  }
  
  public static long readBigEndianLong(byte[] data, int offset) {
    return data[offset + 3] & 0xFFL 
      | ((long) data[offset + 2] << 8) & 0xFF00L
      | ((long) data[offset + 1] << 16) & 0xFF0000L
      | ((long) data[offset] << 24) & 0xFF000000L;
  }
  
  public static int readBigEndianUnsignedShort(byte[] data, int offset) {
    return (data[offset + 1] & 0xFF
    | (data[offset] << 8) & 0xFF00);
  }
  
  
}
