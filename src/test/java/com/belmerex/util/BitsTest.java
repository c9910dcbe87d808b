/*
 * Checks that BitWriter and BitReader agree on bit order, that the bit count tracks writes,
 * alignment and reset, and how appendWriter joins two writers.
 */
package com.belmerex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class BitsTest {

  @Test
  void bitsWrittenAreReadBackInOrder() {
    BitWriter writer = new BitWriter(16);
    writer.writeBits(0b101, 3);
    writer.writeBit(1);
    writer.writeBits(0xABCD, 16);
    writer.writeBits(0x1234567, 28);

    BitReader reader = new BitReader();
    reader.setBuffer(writer.getBuffer(), 0);
    assertEquals(0b101, reader.readBits(3));
    assertEquals(1, reader.readBit());
    assertEquals(0xABCD, reader.readBits(16));
    assertEquals(0x1234567, reader.readBits(28));
  }

  @Test
  void bitCountCountsEveryBitWritten() {
    BitWriter writer = new BitWriter(8);
    writer.writeBits(0xFFFF, 16);
    assertEquals(16, writer.getBitCount());
    writer.writeBits(0, 3);
    assertEquals(19, writer.getBitCount());
    // Aligning 19 bits pads them up to the next byte boundary, 24.
    writer.alignToByte();
    assertEquals(24, writer.getBitCount());
    writer.reset();
    assertEquals(0, writer.getBitCount());
    BitWriter atOffset = new BitWriter(new byte[4], 2);
    atOffset.writeBits(0b101, 3);
    assertEquals(3, atOffset.getBitCount());
  }

  @Test
  void appendWriterCopiesTheWholeBytesAndTheBitsOfThePartialOne() {
    BitWriter tail = new BitWriter(4);
    tail.writeBits(0xA5, 8);
    tail.writeBits(0b11, 2);
    BitWriter head = new BitWriter(4);
    head.writeBit(0);

    head.appendWriter(tail);

    assertEquals(11, head.getBitCount());
    // Bits go in most significant first: 0, then 10100101, then 11 gives 01010010 = 0x52 and 111
    // padded with zeros = 0xE0.
    assertEquals((byte) 0x52, head.getBuffer()[0]);
    assertEquals((byte) 0xE0, head.getBuffer()[1]);
  }
}
