package com.belmerex.util;

/**
 * WritableUtils provides all static helpers or utilities for use with classes
 * that implement the {@link ByteSerializable} byte array based interface.
 */
public class WritableUtils {

  /**
   * Write the writable to a newly allocated byte array, returned.
   *
   * @param item the item to write.
   * @return the written bytes.
   */
  public static byte[] toBytes(ByteSerializable item) {
    byte[] bytes = new byte[item.getSize()];

    item.writeTo(bytes, 0);

    return bytes;
  }

  /**
   * Write the given array of writables to the byte array in the order presented
   * in the array. The sending must occur in the same order as the destination
   * readers expect.
   *
   * @param writables the writables to concatenate.
   * @return the concatenated, newly allocated byte array; null if the total
   * size is zero.
   */
  public static byte[] concatToBytes(ByteSerializable[] writables) {
    byte[] bytes = null;
    int length = 0;

    for (ByteSerializable writable : writables) {
      length += writable.getSize();
    }

    if (length > 0) {
      bytes = new byte[length];
      int offset = 0;

      for (ByteSerializable byteSerializable : writables) {
        offset = byteSerializable.writeTo(bytes, offset);
      }
    }

    return bytes;
  }
}
