package com.belmerex.util;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Random;

/**
 * Encoder for streams read by FrameReader.
 * Header format:
 * <pre>
 * +---------+--------+--------+--------+------------------+
 * | 2 bytes | 1 byte | 1 byte | 1 byte | key length * 2   |
 * |---------+--------+--------+--------+------------------+
 * | MARKER  | RANDOM | FLAG   | KEYLEN | KEY              |
 * +---------+--------+--------+--------+------------------+
 * </pre>
 * Frame format:
 * <pre>
 * +---------+--------------+--------------+
 * | 2 bytes | 2 bytes      | N bytes      |
 * |---------+--------------+--------------+
 * | MARKER  | LENGTH ^ KEY | DATA ^ KEY   |
 * +---------+--------------+--------------+
 * </pre>
 */
public class FrameWriter extends FrameCodec implements AutoCloseable {
  
  private byte[] writeBuffer;
  private byte[] header;
  private OutputStream output;
  
  /**
   * Create a writer with the supplied key, which is placed into the header.
   * @param out output stream to encode
   * @param keys key bytes
   */
  FrameWriter(OutputStream out, byte[] keys) {
    super(keys);
    
    initialize(out, false);
  }
  
  /**
   * Create a writer whose key of the given length is taken from random header bytes.
   * @param out output stream to encode
   * @param keyLength The requested length
   */
  FrameWriter(OutputStream out, byte keyLength) {
    super(keyLength);
    
    initialize(out, true);
  }
  
  public FrameWriter(OutputStream out) {
    this(out, DEFAULT_KEY_LENGTH);
  }
  
  private void initialize(OutputStream out, boolean includeKey) {
    int index = 0;
    this.header = new byte[HEADER_LENGTH + (keyBytes.length << 1)];
    
    Random rand = new Random(System.currentTimeMillis());
    rand.nextBytes(header);
    
    if (!includeKey) {
      for (index = 0; index < this.keyBytes.length; ++index) {
        header[HEADER_LENGTH + (index << 1)] = keyBytes[index];
        header[HEADER_LENGTH + (index << 1) + 1] = this.keyBytes[index];
      }
    }
    
    System.arraycopy(FrameCodec.signature, 0, header, 0, 2);
    header[3] = DEFAULT_FLAG;
    header[4] = (byte)keyBytes.length;
    
    readKey(this.header, 0);
    this.output = out;
  }
  
  public void setOutputStream(OutputStream stream) {
    if (this.output != null) {
      try {
        close();
      } catch (IOException e) {
        // Continue.
      }
    }
    
    this.output = stream;
  }
  
  public void writeHeader() throws IOException {
    output.write(this.header);
  }
    
    public int writeByte(byte b) throws IOException {
      if (this.writeBuffer == null
      || writeBuffer.length < HEADER_LENGTH) {
        this.writeBuffer = new byte[HEADER_LENGTH];
      }
      
      int encodedLength = encodeByte(b, this.writeBuffer);
      this.output.write(this.writeBuffer, 0, encodedLength);
      
      return HEADER_LENGTH;
    }
    
    public int write(byte[] src, int offset, int count) throws IOException {
      
      if (count > 0xFFFF) {  // The length field holds 16 bits, so longer data takes several frames.
        return write(src, offset, 0xFFFF) + write(src, offset + 0xFFFF, count - 0xFFFF);
      }
      int len = count + 4;
      
      if (this.writeBuffer == null
      || writeBuffer.length < len) {
        this.writeBuffer = new byte[len];
      }
      
      int encodedLength = encodeFrame(src, offset, count, this.writeBuffer);
      this.output.write(this.writeBuffer, 0, encodedLength);
      
      return len;
    }
    
    public int write(byte[] src) throws IOException {
      return write(src, 0, src.length);
    }
    
    public int write(String value) throws IOException {
      return write(value.getBytes(StringConstants.UTF8_CHARSET_ALIAS));
    }
    
    public int write(String value, Charset charset) throws IOException {
      return write(value.getBytes(charset));
    }
    
    private int encodeByte(byte src, byte[] dst) {
      int pos = 0;
      dst[pos++] = FrameCodec.signature[0];
      dst[pos++] = FrameCodec.signature[1];
      byte count = 1;
      dst[pos++] = (byte)(count ^ this.keyBytes[0]);
      dst[pos++] = (byte)(0 ^ this.keyBytes[1]);
      dst[pos++] = (byte)(src ^ this.keyBytes[0]);  
       
      return pos;
    }
    
    
    private int encodeFrame(byte[] src, int offset, int count, byte[] dst) {
      int pos = 0;
      dst[pos++] = FrameCodec.signature[0];
      dst[pos++] = FrameCodec.signature[1];
      int length = count & 0xFFFF;  // The length field holds 16 bits.
      dst[pos++] = (byte)((length & 0xFF) ^ this.keyBytes[0]);
      dst[pos++] = (byte)(((length & 0xFF00) >> 8) ^ this.keyBytes[1]); 
      
      for (int index = offset, last = offset + count; index < last; ++index) {
        dst[pos + index - offset] = (byte)(src[index] ^ this.keyBytes[(index - offset) % this.keyBytes.length]);
      }
      
      return length + 4;  // Marker, length and data bytes.
    }

    @Override
    public void close() throws IOException {
      this.output.close();
      
    }
    
    public void flush() throws IOException {
      this.output.flush();
    }

}
