/*
 * Round-trips bytes through FrameWriter and FrameReader over in-memory streams. The writer puts a
 * keyed header first, then the data split into frames. The reader finds the header with hasFrame,
 * then reads frames one by one or all at once. One test calls readKeyLength directly on byte
 * arrays.
 */
package com.belmerex.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Random;

import org.junit.jupiter.api.Test;

class FrameCodecTest {

  @Test
  void framesRoundTripThroughTheKeyedHeader() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    FrameWriter writer = new FrameWriter(out);
    writer.writeHeader();
    // The header takes HEADER_LENGTH bytes plus two keys of the default length.
    assertEquals(FrameCodec.HEADER_LENGTH + 2 * FrameCodec.DEFAULT_KEY_LENGTH, out.size());
    writer.write("first frame");
    writer.writeByte((byte) 7);
    // Offset 2 and length 5 write 3, 4, 5, 6, 7. With the byte 7 written before them, the
    // remaining frames give 7, 3, 4, 5, 6, 7.
    writer.write(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 }, 2, 5);
    writer.close();

    FrameReader reader = new FrameReader(new ByteArrayInputStream(out.toByteArray()));
    assertTrue(reader.hasFrame());
    assertEquals("first frame", new String(reader.readFrame(), StringConstants.UTF8_CHARSET));
    assertArrayEquals(new byte[] { 7, 3, 4, 5, 6, 7 }, reader.readRemaining());
  }

  @Test
  void dataLongerThanOneFrameIsWrittenInSeveralFramesAndTheEndGivesNoFrame() throws Exception {
    byte[] data = new byte[70000];
    // A fixed seed keeps the 70000 bytes the same on every run.
    new Random(3).nextBytes(data);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    FrameWriter writer = new FrameWriter(out);
    writer.writeHeader();
    writer.write(data);
    writer.write("");

    FrameReader reader = new FrameReader(new ByteArrayInputStream(out.toByteArray()));
    assertTrue(reader.hasFrame());
    assertArrayEquals(data, reader.readRemaining());
    // The empty string written last adds nothing to what readRemaining returns, and after the end
    // readFrame gives null.
    assertNull(reader.readFrame());
  }

  @Test
  void theKeyLengthFollowsOnlyAWholeMarker() {
    FrameReader reader = new FrameReader(new ByteArrayInputStream(new byte[0]));
    assertEquals(8, reader.readKeyLength(new byte[] { 0, 0x1D, (byte) 0xBA, 0x1D, 0, (byte) 0xA1, 8 }, 0));
    // When the marker is only partly present, the result is -1.
    assertEquals(-1, reader.readKeyLength(new byte[] { 0, 0, 0, (byte) 0xBA, 0x1D }, 0));
  }

  @Test
  void aStrayMarkerByteBeforeAFrameIsSkipped() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    FrameWriter writer = new FrameWriter(out, new byte[] { 0x11, 0x22, 0x33 });
    writer.writeHeader();
    out.write(0xBA);
    writer.write("after the stray byte");

    FrameReader reader = new FrameReader(new ByteArrayInputStream(out.toByteArray()));
    assertTrue(reader.hasFrame());
    assertEquals("after the stray byte", new String(reader.readFrame(), StringConstants.UTF8_CHARSET));
  }
}
