/*
 * Packs bits most-significant-first into a byte array, tracking the current byte and how many bits
 * remain free in it. Bits are only ORed in, so the target region must start zeroed; reset clears
 * it from start to the end of the array. appendWriter copies another writer's full bytes plus its
 * partial last byte, and the buffer never grows.
 */
package com.belmerex.util;

public class BitWriter
{
   private static int DEFAULT_SIZE = 32768;
   
   private byte[] buffer;
   private int start;
   private int capacity;
   /**
    * The value 8 means nothing has been written to the byte at byteIndex yet.
    */
   private int bitsLeft;
   private int byteIndex;
   
   public BitWriter()
   {
      this(DEFAULT_SIZE);
   }
   
   public BitWriter(final int bufferSize)
   {
      buffer = new byte[bufferSize];
      capacity = bufferSize;
      bitsLeft = 8;
      byteIndex = 0;
      start = 0;
   }
   
   /**
    * attachBuffer calls reset, which zeroes the supplied array from start onward and moves
    * byteIndex to start.
    */
   public BitWriter(final byte[] buffer, final int start)
   {
      bitsLeft = 8;
      byteIndex = 0;
      attachBuffer(buffer, start);
   }
   
   public final void writeBit(final int bit)
   {
      bitsLeft--;
      if (bit != 0)
      {
         buffer[byteIndex] |= (1 << bitsLeft);
      }
      if (bitsLeft == 0)
      {
         byteIndex ++;
         bitsLeft = 8;
      }
   }
   
   /**
    * Writes the low bitCount bits, highest first; for example, writeBits(5, 3) writes 1, 0, 1.
    */
   public final void writeBits(final int bits, final int bitCount)
   {
      int mask = 1 << (bitCount - 1);
      int count = 0;
      while (count < bitCount)
      {
         bitsLeft--;
         if ((mask & bits) != 0)
         {
            buffer[byteIndex] |= (1 << bitsLeft);
         }
         if (bitsLeft == 0)
         {
            byteIndex ++;
            bitsLeft = 8;
         }
         count++;
         mask >>>= 1;
      }
   }
   
   public final void appendWriter(final BitWriter source)
   {
      final byte[] copyBuffer = source.getBuffer();
      final int copyByte = source.getByteIndex();
      final int copyBitsLeft = source.getBitsLeft();
      writeBytes(copyBuffer, copyByte, copyBitsLeft);
   }
   
   /**
    * Writes copySize whole bytes, then the top (8 - bitsLeft) bits of bytes[copySize]; for
    * example, bitsLeft 3 copies the top 5 bits. Copying always starts at index 0, not at a
    * writer's start offset.
    */
   public final void writeBytes(final byte[] bytes, final int copySize, final int bitsLeft)
   {
      for (int a = 0; a < copySize; a++)
      {
         writeBits(bytes[a], 8);
      }
      writeBits((bytes[copySize] & 0xFF) >>> bitsLeft, 8 - bitsLeft);
   }
   
   /*
   * Moves on to the next byte if the current byte already has bits written to it.
   */
   public final void alignToByte()
   {
      if (bitsLeft != 8)
      {
         bitsLeft = 8;
         byteIndex ++;
      }
   }
   
   public final byte[] getBuffer()
   {
      return buffer;
   }
   
   public final int getCapacity()
   {
      return buffer.length;
   }
   
   public final int getBitsLeft()
   {
      return bitsLeft;
   }
   
   public final int getByteIndex()
   {
      return byteIndex;
   }
   
   /**
    * For example, start 0, byteIndex 2 and bitsLeft 5 give 16 + 3 = 19 bits.
    */
   public final int getBitCount()
   {
      return ((byteIndex - start) << 3) + (8 - bitsLeft);
   }
   
   public final void reset()
   {
      for (int a = start; a < capacity; a++)
      {
         buffer[a] = 0;
      }
      bitsLeft = 8;
      byteIndex = start;
   }
   
   public final void attachBuffer(final byte[] buffer, final int start)
   {
      this.buffer = buffer;
      capacity = this.buffer.length;
      this.start = start;
      reset();
   }
   
   /**
    * Only the byte position changes; bitsLeft keeps its value.
    */
   public final void setByteIndex(final int byteIndex)
   {
      this.byteIndex = byteIndex;
   }
}
