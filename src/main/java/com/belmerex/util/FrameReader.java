/*
 * Decodes a framed stream whose lengths and data are XOR-masked with a key. hasFrame reads the
 * header and loads the key bytes and flag into the inherited FrameCodec state, which every later
 * frame read uses. Each frame read scans for the two-byte marker, then reads a masked 16-bit
 * length and that many masked data bytes. The raw and plain buffers are reused across reads and
 * only grow.
 */
package com.belmerex.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decoder for streams written by FrameWriter.
 * Frame format:
 * <pre>
 * +---------+--------------+--------------+
 * | 2 bytes | 2 bytes      | N bytes      |
 * |---------+--------------+--------------+
 * | MARKER  | LENGTH ^ KEY | DATA ^ KEY   |
 * +---------+--------------+--------------+
 * </pre>
 *
 */
public class FrameReader extends FrameCodec implements AutoCloseable {

  /** Decoding input stream */
  private InputStream input;
  /**
   * Bytes seekMarker may consume looking for a marker before giving up.
   */
  private int maxScan = DEFAULT_SCAN_LIMIT;
  private static final int DEFAULT_SCAN_LIMIT = 100;
  
  /* Two byte length field of a frame. */
  private byte[] lengthBuffer;
  private byte[] rawBuffer;
  private byte[] plainBuffer;
  
  public FrameReader(InputStream input) {
    this.input = input;
    
    lengthBuffer = new byte[2];
  }
  
  /**
   * Call before reading frames, since readKey replaces the key and flag used for decoding; false
   * when no marker appears in the first five bytes or the key length byte is not positive.
   */
  public boolean hasFrame() throws IOException {
    boolean rval = false;
    
    byte[] ahead = new byte[HEADER_LENGTH];
    input.read(ahead);
    byte keyLength = this.readKeyLength(ahead, 0);
    if (keyLength > 0) {
      // Each key byte takes two header bytes, so key length 8 needs 5 + 16 = 21 bytes.
      byte[] header = new byte[HEADER_LENGTH + (keyLength << 1)];
      System.arraycopy(ahead, 0, header, 0, HEADER_LENGTH);
      input.read(header, HEADER_LENGTH, keyLength << 1);
      int index = readKey(header, 0);
      if (index > 0) {
        rval = true;
      }
    }
    
    return rval;
  }
  
  /**
   * Leaves the stream at the length field; false on end of stream or after maxScan bytes without a
   * match.
   */
  private boolean seekMarker() throws IOException {
    int byteCount = 0;
    int marker0 = signature[0] & 0xFF;
    int marker1 = signature[1] & 0xFF;
    int val = input.read();
    
    do {
      // A mismatched second byte stays in val and is retested as a possible first marker byte.
      if (val > 0 && marker0 == val) {
        val = input.read();
        if (marker1 == val) {
          break;
        }
        ++byteCount;
      }
      else {
        val = input.read();
      }
      ++byteCount;
    } while (val >= 0 && byteCount < maxScan);
    
    return byteCount < maxScan && val >= 0;
  }
  
  private int readPayload(byte[] dst) throws IOException {
    return readFrameInto(dst, 0);
  }
  
  /**
   * Extract a frame from the input and return the length.
   * @param dst Buffer to contain decoded frame data.
   * @return Length of stored decoded frame.
   * @throws IOException
   */
  private int readFrameInto(byte[] dst, int offset) throws IOException {
    int read = 0;
    boolean isValid = seekMarker();
    if (isValid) {
      // The length is little-endian under the first two key bytes; unmasked bytes 0x12 and 0x00
      // give 18 data bytes.
      input.read(lengthBuffer);
      /* XOR the first two key bytes
       * with the sixteen bit length. */
      int length = ((lengthBuffer[1] ^ this.keyBytes[1]) & 0xFF) << 8
                  | (lengthBuffer[0] ^ this.keyBytes[0]) & 0xFF;
  
      if (plainBuffer == null
      || plainBuffer.length < length) {
      	plainBuffer = new byte[length];
      }
      
      if (rawBuffer == null
      || rawBuffer.length < length) {
        rawBuffer = new byte[length];
      }

      int countRem = length;
      int countCur;
      
      do {
        // read may return fewer bytes than asked, so this fills rawBuffer at the next free
        // position until the length is met or the stream ends.
        countCur = input.read(rawBuffer, length - countRem, countRem);
        if (countCur > 0) {
          countRem -= countCur;
        }
      } while (countRem > 0
               && countCur > 0);
      
      if (0 == countRem) {
        /* Decipher data using the key bytes. */
        for (int index = 0; index < length; ++index) {
          // The key repeats cyclically; with an 8-byte key, data byte 9 uses key byte 1.
          plainBuffer[index] = (byte) (rawBuffer[index] ^ this.keyBytes[index % keyBytes.length]);
        }
        
        System.arraycopy(plainBuffer, 0, dst, offset, length);
        read = length;
      }
    }
    return read;
  }
  
  /**
   * Same decoding as readFrameInto, but returns an exact-size copy, or null when no marker is
   * found or the frame is cut short.
   */
  public byte[] readFrame() throws IOException {
    byte[] results = null;
    boolean isValid = seekMarker();
    if (isValid) {
      input.read(lengthBuffer);
      /* XOR the first two key bytes
       * with the sixteen bit length. */
      int length = ((lengthBuffer[1] ^ this.keyBytes[1]) & 0xFF) << 8
                  | (lengthBuffer[0] ^ this.keyBytes[0]) & 0xFF;
  
      if (plainBuffer == null
      || plainBuffer.length < length) {
      	plainBuffer = new byte[length];
      }
      
      if (rawBuffer == null
      || rawBuffer.length < length) {
        rawBuffer = new byte[length];
      }

      int countRem = length;
      int countCur;
      
      do {
        countCur = input.read(rawBuffer, length - countRem, countRem);
        if (countCur > 0) {
          countRem -= countCur;
        }
      } while (countRem > 0
               && countCur > 0);
      
      if (0 == countRem) {
        /* Decipher data using the key bytes. */
        for (int index = 0; index < length; ++index) {
          plainBuffer[index] = (byte) (rawBuffer[index] ^ this.keyBytes[index % keyBytes.length]);
        }
        
        results = new byte[length];
        System.arraycopy(plainBuffer, 0, results, 0, length);
      }
    }
    return results;
  }
  
  private ByteArrayOutputStream readAllFrames() throws IOException {
    byte[] frame = readFrame();
    ByteArrayOutputStream buffer = null;
    
    if (frame != null
        && frame.length > 0) {
      buffer = new ByteArrayOutputStream();
      int read = frame.length;
      do {
        buffer.write(frame, 0, read);
        /* Make room for frames up to the largest sixteen bit length. */
        if (frame.length < 0xFFFF) {
          // 65535 bytes is the largest length the 16-bit field can hold, so readPayload always
          // fits.
          frame = new byte[0xFFFF];
        }
        read = readPayload(frame);
      } while (read > 0);
      
      // Closed only after a nonempty first frame; otherwise the stream stays open and null is
      // returned.
      close();
    }
    
    return buffer;
  }
  
  public byte[] readRemaining() throws IOException {
    byte[] result = null;
    ByteArrayOutputStream buffer = readAllFrames();
    if (null != buffer) {
      result = buffer.toByteArray();
    }
    return result;
  }
  
  @Override
  public void close() throws IOException {
    input.close();
  }
  
}
