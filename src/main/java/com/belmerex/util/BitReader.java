package com.belmerex.util;

/*
* Reads bits from a byte array.  After setBuffer is called, data is initialized to 0 and position is set.
* 
*/
public class BitReader
{
   private static final int[] BIT_MASKS =
   { 
      0x0, // 0 bits
      0x1, // 1 bits
      0x3, // 2 bits
      0x7, // 3 bits
      0xF, // 4 bits
      0x1F, // 5 bits
      0x3F, // 6 bits
      0x7F, // 7 bits
      0xFF, // 8 bits
      0x1FF, // 9 bits
      0x3FF, // 10 bits
      0x7FF, // 11 bits
      0xFFF, // 12 bits
      0x1FFF, // 13 bits
      0x3FFF, // 14 bits
      0x7FFF, // 15 bits
      0xFFFF, // 16 bits
      0x1FFFF, // 17 bits
      0x3FFFF, // 18 bits
      0x7FFFF, // 19 bits
      0xFFFFF, // 20 bits
      0x1FFFFF, // 21 bits
      0x3FFFFF, // 22 bits
      0x7FFFFF, // 23 bits
      0xFFFFFF, // 24 bits
      0x1FFFFFF, // 25 bits
      0x3FFFFFF, // 26 bits
      0x7FFFFFF, // 27 bits
      0xFFFFFFF, // 28 bits
      0x1FFFFFFF, // 29 bits
      0x3FFFFFFF, // 30 bits
      0x7FFFFFFF, // 31 bits
      0xFFFFFFFF // 32 bits
   };
      
   private int bitsLeft; //bits left in data
   private int currentWord;
   private byte[] buffer;
   private int position;
   
   public int readBits(final int bitCount)
   {
      int bits = 0;
      currentWord &= BIT_MASKS[bitsLeft];

      int shift;
      if ((shift = bitCount - bitsLeft) > 0)
      {
         bits |= (currentWord << shift);
         currentWord = ((buffer[position] & 0xFF) << 24) 
						| ((buffer[position + 1] & 0xFF) << 16) 
						| ((buffer[position + 2] & 0xFF) << 8) 
						| (buffer[position + 3] & 0xFF);
         position += 4;
         shift -= 32;
      }
      bitsLeft = -shift;
      bits |= (currentWord >>> bitsLeft);
      return bits;
   }
   
   //no error checking
   public int readBit()
   {
   	int bit = 0;
      if (bitsLeft > 0)
      {
         bit = currentWord >> --bitsLeft;
      }
      else
      {
          currentWord = ((buffer[position] & 0xFF) << 24) 
			      			| ((buffer[position + 1] & 0xFF) << 16) 
			      			| ((buffer[position + 2] & 0xFF) << 8) 
			      			| (buffer[position + 3] & 0xFF);
         position += 4;
         bitsLeft = 32 - 1;
         bit = currentWord >>> bitsLeft;
      }
      return bit & 1;
   }
   
   public void setBuffer(final byte[] buffer, final int position)
   {
      bitsLeft = 0;
      currentWord = 0;
      this.buffer = buffer;
      this.position = position;
   }
}
