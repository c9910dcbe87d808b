/*
 * Checks that WritableUtils lays ByteSerializable objects into one byte array, each at the offset
 * returned by the one before.
 */
package com.belmerex.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class WritableUtilsTest {

  /** A caller's writable of two bytes. */
  static class TwoBytes implements ByteSerializable {
    final byte first;
    final byte second;

    TwoBytes(int first, int second) {
      this.first = (byte) first;
      this.second = (byte) second;
    }

    @Override
    public int writeTo(byte[] byteBuffer, int offset) {
      byteBuffer[offset] = first;
      byteBuffer[offset + 1] = second;
      return offset + 2;
    }

    @Override
    public int readFrom(byte[] buffer, int offset) {
      // Reads nothing; only the offset advance matters here.
      return offset + 2;
    }

    @Override
    public int getSize() {
      return 2;
    }
  }

  @Test
  void concatToBytesWritesEachAfterTheOneBefore() {
    ByteSerializable[] writables = { new TwoBytes(1, 2), new TwoBytes(3, 4), new TwoBytes(5, 6) };

    assertArrayEquals(new byte[] { 1, 2, 3, 4, 5, 6 }, WritableUtils.concatToBytes(writables));
    assertArrayEquals(new byte[] { 3, 4 }, WritableUtils.toBytes(writables[1]));
    // An empty array gives null rather than a zero-length array.
    assertNull(WritableUtils.concatToBytes(new ByteSerializable[0]));
  }
}
