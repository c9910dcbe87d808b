package com.belmerex.util;

/**
 * ByteSerializable is an interface that is to be implemented by any class,
 * data structure, etc. that wishes to write to a byte array.
 */
public interface ByteSerializable {

  /**
   * Write the contents of this element to the given array at the specified
   * offset. Clients <b>must</b> manage the array offsets as well as resizing
   * the writable array.
   *
   * @param byteBuffer the byte buffer to write to.
   * @param offset     the offset in the byte buffer to write at.
   * @return the offset of the next element in the byte buffer.
   */
  public int writeTo(byte[] byteBuffer, final int offset);

  /**
   * Read the contents of this element from the given array at the specified
   * offset. Clients <b>must</b> manage the array offsets.
   *
   * @param buffer the byte buffer to read from.
   * @param offset the offset in the byte buffer to read at.
   * @return the offset of the next element in the byte buffer.
   */
  public int readFrom(byte[] buffer, final int offset);

  /**
   * Return the exact number of bytes required to write this element to a
   * writable (or similar) byte buffer.
   *
   * @return the exact number of bytes required by this element.
   */
  public int getSize();
}
