package com.belmerex.util;

/**
 * Base class with frame definition and utility methods.
 *
 */
public abstract class FrameCodec {

  /** Two byte signature {0xBA 1D} */
  static final byte[] signature = { (byte) 0xBA, 0x1D };

  byte[] keyBytes; /* Key bytes used to XOR frame lengths and data. */
  
  private byte flag;

  static final byte DEFAULT_FLAG = (byte) 0xA1;
  static final byte DEFAULT_KEY_LENGTH = 8;
  static final byte HEADER_LENGTH = 5;
  
  FrameCodec() {
    this(DEFAULT_KEY_LENGTH);
  }
  
  FrameCodec(byte keyLength) {
    this(new byte[keyLength]);
  }

  FrameCodec(byte[] keyBytes) {
    this.keyBytes = keyBytes;
    this.flag = DEFAULT_FLAG;
  }

  /** Locate the signature in byte array, stopping at the first index
   * where both signature bytes match.
   *
   * @param src Byte array to search.
   * @param offset Offset to start search.
   * @return Index of start of signature, or byte array length if not found.
   */
  private int findMarker(byte[] src, int offset) {
    int index = offset;
    
    while (index + 1 < src.length
           && (src[index] != signature[0]
           || src[index + 1] != signature[1])) {
      ++index;
    }
    
    return index + 1 == src.length ? src.length : index;
  }
  
  /** The matching length of a decoding key.
   * @return Decoding key length or -1 if decoding key was not located in byte array.
   */
  byte readKeyLength(byte[] src, int offset) {
    byte keyLength = -1;
    
    int index = findMarker(src, offset);
    if (index + 4 < src.length) {
      keyLength = src[index + 4];
    }
    
    return keyLength;
  }

  /** Attempt to read key from byte array.
   * @param src Byte array containing key.
   * @return Index just past the header start if found, or -1 if not found.
   */
  protected int readKey(byte[] src, int offset) {
    int startPos = -1;
    
    int index = findMarker(src, offset);
    if (index != src.length) {
      this.flag = src[index + 3];
      
      keyBytes = new byte[src[index + 4]];
      
      for (int xIndex = 0; xIndex < keyBytes.length; ++xIndex) {
        keyBytes[xIndex] = src[index + HEADER_LENGTH + (xIndex << 1) + (src[(index + HEADER_LENGTH + (xIndex << 1)) >> xIndex] & 0x1)];
      }
      
      startPos = index + HEADER_LENGTH;
    }
    
    return startPos;
  }
}
