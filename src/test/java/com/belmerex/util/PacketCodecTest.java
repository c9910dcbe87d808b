/*
 * Round-trips data through PacketWriter and PacketReader over in-memory streams. readPacketHeader
 * must succeed before packets are read one at a time or all together. The last test shows that a
 * PacketReader also reads the header and frames of a FrameWriter.
 */
package com.belmerex.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

class PacketCodecTest {

  @Test
  void packetsRoundTripThroughTheKeyedHeader() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PacketWriter writer = new PacketWriter(out);
    writer.writeHeader();
    writer.writeString("packet one");
    writer.writeByte((byte) -3);
    writer.close();

    PacketReader reader = new PacketReader(new ByteArrayInputStream(out.toByteArray()));
    assertTrue(reader.readPacketHeader());
    assertEquals("packet one", new String(reader.readNextPacket(), StringConstants.UTF8_CHARSET));
    // The single byte -3 comes back as its own packet.
    assertArrayEquals(new byte[] { -3 }, reader.readNextPacket());
  }

  @Test
  void readAllBytesTakesALongerPacketAfterAShortOne() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Uses an explicit four-byte key.
    PacketWriter writer = new PacketWriter(out, new byte[] { 5, 6, 7, 8 });
    writer.writeHeader();
    writer.writeBytes(new byte[] { 1, 2 });
    writer.writeBytes(new byte[] { 3, 4, 5, 6, 7, 8 });

    PacketReader reader = new PacketReader(new ByteArrayInputStream(out.toByteArray()));
    assertTrue(reader.readPacketHeader());
    // readAllBytes joins the 2-byte and 6-byte packets into all 8 bytes, so a packet longer than
    // the first is not cut short.
    assertArrayEquals(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }, reader.readAllBytes());
  }

  @Test
  void aPacketReaderReadsWhatAFrameWriterWrote() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    FrameWriter writer = new FrameWriter(out);
    writer.writeHeader();
    writer.write("one format");

    PacketReader reader = new PacketReader(new ByteArrayInputStream(out.toByteArray()));
    assertTrue(reader.readPacketHeader());
    assertEquals("one format", new String(reader.readNextPacket(), StringConstants.UTF8_CHARSET));
  }
}
