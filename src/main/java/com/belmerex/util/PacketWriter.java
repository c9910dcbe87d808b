package com.belmerex.util;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Random;

public class PacketWriter extends FrameCodec implements AutoCloseable {

  private byte []header;
  private byte []writeBuffer;
  private OutputStream outputStream;

  public PacketWriter(OutputStream ops)
  {
    this (ops, DEFAULT_KEY_LENGTH);
  }

  PacketWriter (OutputStream o, byte keyLength)
  {
    super (keyLength);
    initialize (o,true);
  }

  PacketWriter (OutputStream o, byte userKey[])
  {
    super (userKey);
    initialize (o,false);
  }

  private void initialize (OutputStream o, boolean doubleTapKey)
  {

      //set the default buffers
      header = new byte[HEADER_LENGTH + (keyBytes.length << 1)];

      //Fill the header with random bytes
      Random r = new Random (System.currentTimeMillis());
      r.nextBytes(header);

      if (!doubleTapKey)
      {
	      for (int i=0; i < keyBytes.length; i++)
	      {
		 //double tap the key
	    	 header[HEADER_LENGTH+(i <<1)] = keyBytes[i];
	         header[HEADER_LENGTH+1+(i <<1)] = keyBytes[i];
	      }
      }

      //Add the sync marker.
      System.arraycopy(signature,0,header,0,2);
      header[3]   = DEFAULT_FLAG;
      header[4]   = (byte)keyBytes.length;		   //length of the key


      readKey (header, 0);
      outputStream  = o;
  }

  public void setOutputStream (OutputStream newOut)
  {
        if (null != outputStream)
        {
            try
            {
                close(); //close the old one.
            }
            catch (IOException ioe)
            {
                // ignored
            }

        }
        outputStream = newOut;
  }


  public void writeHeader () throws IOException
  {
       outputStream.write (header);
  }


  /**
   * Writes a single byte to the output stream encoded as a packet of 5 bytes
   * The byte encoding is done for the user so that all data sent through
   * packet streams is encoded.
   * 
   * @param data	The byte that will be sent to the stream
   * @return The number of bytes written to the stream.
   * @throws IOException  If the stream has an error writing.  Original exception
   * is thrown back.
   */
  public int writeByte (byte data) throws IOException
  {
	  final int len = 5;
	  if (null==writeBuffer || writeBuffer.length < len)
	  {
		  writeBuffer = new byte[len];
	  }

	  int encodedLength = encodeByte (data, writeBuffer);
	  outputStream.write(writeBuffer,0, encodedLength);
	  return len;
  }

  public int writePacket (byte []data, int dataStart, int amount) throws IOException
  {
      //Space is needed for the packet data and the sync byte
      //the second sync byte and the 2 length bytes
	  //Data is sent in little endian format 
      if (amount > 0xFFFF)
      {
          //the length field holds 16 bits, so longer data takes several packets
          return writePacket(data, dataStart, 0xFFFF) + writePacket(data, dataStart + 0xFFFF, amount - 0xFFFF);
      }
      final int len = amount+4;
      if (null == writeBuffer || writeBuffer.length < len)
      {
          writeBuffer = new byte[len];
      }
      int encodedLength = encodePacket(data,dataStart, amount,writeBuffer);
      outputStream.write (writeBuffer, 0, encodedLength);
      return len;
     
  }

  public int writeBytes (byte []data) throws IOException
  {

     return writePacket (data, 0, data.length);

  }
  
  /**
   * Writes a String as a packet full of bytes to the stream. Understandably
   * raw strings should be avoided in data submitted to the session because
   * in general they are expensive from a bandwidth point of view and also
   * strings need to be padded correctly so that trim works.
   * 
   * String should be avoided unless they are provided from a user in a typed 
   * format or are expected to be displayed to a user.
   * 
   * The character set of StringConstants.UTF8_CHARSET_ALIAS is used. 
   * @param dataStr A string object to be written to the stream
   * @return The number of bytes written to the session.
   */
  public int writeString (String dataStr) throws IOException
  {
     return writeBytes (dataStr.getBytes(StringConstants.UTF8_CHARSET_ALIAS));
  }

    /**
   * Writes a String as a packet full of bytes to the stream. Understandably
   * raw strings should be avoided in data submitted to the session because
   * in general they are expensive from a bandwidth point of view and also
   * strings need to be padded correctly so that trim works.
   * 
   * String should be avoided unless they are provided from a user in a typed 
   * format or are expected to be displayed to a user.
   * 
   * @param dataStr A string object to be written to the stream
   * @param cs      A character set object in which to perform the encoding.
   * @return The number of bytes written to the session.
   * @throws IOException 
   */
  public int writeString  (String dataStr, Charset cs) throws IOException
  {
    return writeBytes (dataStr.getBytes(cs));

  }



  private int encodeByte (byte data, byte []buffer)
  {
      //Encodes a single byte into a packet of length 1.
	  //returns 5  (the number of bytes used in the encode structure)
      buffer[0] = signature[0];
      buffer[1] = signature[1];
      final int len = 1;
      buffer[2] = (byte)(len ^ keyBytes[0]);
      buffer[3] = (byte)((len >> 8) ^ keyBytes[1]);

      buffer[4] = (byte) (data ^ keyBytes[0]);
      return 5;
      
  }

  private int encodePacket (byte []data, int dataStart, int dataLen, byte buff[])
  {
      //Encodes the raw data into a valid packet format 
      buff[0] = signature[0];
      buff[1] = signature[1];

      //I need to mod this against the value 2^16-1
      final int len = dataLen&0x0000FFFF;
      buff[2] = (byte)((len & 0x000000FF) ^ keyBytes[0]);
      buff[3] = (byte)(((len & 0x0000FF00)>>8) ^ keyBytes[1]);

      //encrypt the packet data from dataStart and pop it through from [4]
      final int maxPtr = dataStart + dataLen;
      for (int i=dataStart; i < maxPtr; i++)
      {
        buff[4+i-dataStart] = (byte) (data[i] ^ keyBytes[(i-dataStart) % keyBytes.length]);
      }

      return len+4;

  }


  @Override
public void close() throws IOException {
      outputStream.close();
  }

  public void flush () throws IOException
  {
      outputStream.flush();
  }

}
