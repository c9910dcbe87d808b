/*
 * Static helpers that write integers into byte arrays in little- or big-endian order, either at an
 * offset in a caller's buffer or into a new array, and encode strings as ISO-8859-1, as "Unicode",
 * or as zero-terminated ASCII. The unsigned writers range-check and throw NumberFormatException,
 * while the signed ones accept any value.
 */
package com.belmerex.util;

import java.io.UnsupportedEncodingException;

public class ByteConverter
{	
	public static final long MAX_UINT32 = 4294967295L;
	public static final int MAX_UINT16 = 65535;
	public static final short MAX_UINT8 = 255;
	/**
	 * Java's "Unicode" charset name is an alias of UTF-16, which encodes big-endian with a leading
	 * byte-order mark.
	 */
	public final static String UNICODE_ENCODING = "Unicode";
	/**
	 * A Java alias for ISO-8859-1, which gives one byte per character.
	 */
	public final static String ASCII_ENCODING = "8859_1";

	public static byte[] toAsciiBytes(String text) throws UnsupportedEncodingException
	{
		return encodeString(text, ASCII_ENCODING);
	}
	
	public static byte[] toUnicodeBytes(String text) throws UnsupportedEncodingException
	{
		return encodeString(text, UNICODE_ENCODING);
	}
	
	public static byte[] encodeString(String text, String encoding) throws UnsupportedEncodingException
	{
		return text.getBytes(encoding);
	}
	
	public static byte[] writeIntLE(int number, byte [] buffer, int offset)
	{
		// (byte)0xFF is -1, so the mask keeps every bit and the byte cast takes the low eight. For
		// example, 0x12345678 is written as 78 56 34 12.
		buffer[offset] = (byte)(number & (byte)0xFF);
		buffer[offset + 1] = (byte)((number >> 8) & (byte)0xFF);
		buffer[offset + 2] = (byte)((number >> 16) & (byte)0xFF);
		buffer[offset + 3] = (byte)((number >> 24) & (byte)0xFF);
		return buffer;
	}

	public static byte[] toIntLE(int number)
	{
		return writeIntLE(number, new byte[4], 0);
	}
	
	public static byte[] writeLongLE(long number, byte[] buffer, int offset)
	{
		for (int a = 0; a < 8; a++)
		{
			// Byte a takes bits a*8 through a*8+7, lowest byte first.
			buffer[offset + a] = (byte)((number >> (a << 3)) & 0xff);
		}
		return buffer;
	}
	
	public static byte[] toLongLE(long number)
	{
		return writeLongLE(number, new byte[8], 0);
	}
	
	public static byte[] toShortLE(short value)
	{
		return writeShortLE(value, new byte[2], 0);
	}
	
	public static byte[] writeShortLE(short value, byte[] buffer, int offset)
	{
		buffer[offset] = (byte)(value & (byte)0xFF);
		buffer[offset + 1] = (byte)((value >> 8) & (byte)0xFF);
		return buffer;
	}
	
	public static byte[] writeUnsignedByte(short value, byte[] buffer, int offset)
	{
		// Accepts 0 to 255 only; the message text is fixed regardless of the caller.
		if (value > MAX_UINT8 || value < 0)
		{
			throw new NumberFormatException("Invalid Number for ByteExtractor:getUByteBytes(int)");
		}
		buffer[offset] = (byte)(value & (byte)0xFF);
		return buffer;
	}
	
	public static byte[] toUnsignedByte(short value)
	{
		return writeUnsignedByte(value, new byte[1], 0);
	}
	
	public static byte[] writeUnsignedIntLE(long value, byte[] buffer, int offset)
	{
		if (value > MAX_UINT32 || value < 0)
		{
			throw new NumberFormatException();
		}
		buffer[offset] = (byte)(value & 0xFF);
		buffer[offset + 1] = (byte)((value >> 8) & 0xFF);
		buffer[offset + 2] = (byte)((value >> 16) & 0xFF);
		buffer[offset + 3] = (byte)((value >> 24) & 0xFF);
		return buffer;
	}
	
	public static byte[] writeUnsignedIntBE(long value, byte[] buffer, int offset)
	{
		if (value > MAX_UINT32 || value < 0)
		{
			throw new NumberFormatException();
		}
		buffer[offset] = (byte)((value >> 24) & 0xFF);
		buffer[offset + 1] = (byte)((value >> 16) & 0xFF);
		buffer[offset + 2] = (byte)((value >> 8) & 0xFF);
		buffer[offset + 3] = (byte)(value & 0xFF);
		return buffer;
	}

	public static byte[] toUnsignedIntLE(long value)
	{
		return writeUnsignedIntLE(value, new byte[4], 0);
	}
	
	public static byte[] writeUnsignedShortLE(int value, byte[] buffer, int offset)
	{
		if (value > MAX_UINT16 || value < 0)
		{
			throw new NumberFormatException();
		}
		buffer[offset] = (byte)(value & 0xFF);
		buffer[offset + 1] = (byte)((value >> 8) & 0xFF);
		return buffer;
	}
	
	public static byte[] writeUnsignedShortBE(int value, byte[] buffer, int offset)
	{
		if (value > MAX_UINT16 || value < 0)
		{
			throw new NumberFormatException();
		}
		buffer[offset] = (byte)((value >> 8) & 0xFF);
		buffer[offset + 1] = (byte)(value & 0xFF);
		return buffer;
	}
	
	public static byte[] toUnsignedShortLE(int value)
	{
		return writeUnsignedShortLE(value, new byte[2], 0);
	}
	
	/**
	 * 
	 * writes value to buffer, returns # of bytes (length will be + 1 for the 0 terminator)
	 * 
	 * @param value
	 * @param buffer
	 * @param offset
	 * @return size of value in bytes 
	 */
	public static int writeString(String value, byte[] buffer, int offset)
	{
		// Returns the bytes used, including the terminator. For example, "abc" writes 61 62 63 00
		// and returns 4. If encoding fails, the stack trace is printed and 1 is returned with
		// nothing written at offset.
		int size = 1; //always add 1 for the 0 terminator
		if (value != null  && value.length() != 0)
		{
			try
			{
				final byte[] nextEntry = toAsciiBytes(value);
				System.arraycopy(nextEntry, 0, buffer, offset, nextEntry.length);
				buffer[offset + nextEntry.length] = 0; // 0 terminate
				size+=nextEntry.length;
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		else // empty string
		{
			buffer[offset] = 0;
		}
		return size;
	}

	/**
	 * Counts characters plus one. This matches writeString because ISO-8859-1 uses one byte per
	 * character; null gives 1.
	 */
	public static int getEncodedStringLength(String value)
	{
		int length = 1; // at least length 1, null terminated
		if (value != null)
		{
			length += value.length();
		}
		return length;
	}

}
