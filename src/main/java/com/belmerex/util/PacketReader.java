package com.belmerex.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/*           
 *           After the header is written, packets can be sent and received.
 *           Packets have the following structure 
 *             Delimiter        2 bytes, the sync marker.
 * 
 *             Length           2 bytes, little endian, each byte xored with the key.
 *                              There is no checksum.
 *
 *             Data             Length bytes, each byte xored with the key.
 */

/* 
 * Packet Reader:  Reads decoded packets from the provided InputStream. 
 *   Closing the packet reader closes that input stream.
 */
public class PacketReader extends FrameCodec implements AutoCloseable
{
	//try and find the sync marker within this many bytes or we 
	//give up.
	private int searchLimit = DEFAULT_SEARCH_LIMIT;
	private static final int DEFAULT_SEARCH_LIMIT =100;
	//used internally to grab the length info during 
	//a packet read
    private byte []lengthBuffer;
    //used internally to get the read bytes off the wire
	private byte []rawBuffer;
	//used internally for the decoding of the read bytes
	//off the wire
	private byte []decodedBuffer;
	//the wire
	private InputStream inputStream;
	
    /**
     * public PacketReader (InputStream src)
     * 
     * requires: src is a valid Input stream 
     * 
     * effects: returns a new packet reader with the provided input stream as its source.
     */
    public PacketReader (InputStream src)
    {
    	inputStream = src;
    	lengthBuffer = new byte[2];    	
    }    
        
    /**
     *  public boolean readPacketHeader() 
     *  
     *  requires: an open and ready stream from the writing side of the connection
     *           
     * effects:  reads a packet header if one is present in the stream... if it
     *           does not find one that is correctly formatted then it will return
     *           false
     *           
     * modifies: stream state... if it detects a packet header.
     *
     * returns: true if everything is cool, false otherwise
     *
     */
    public boolean readPacketHeader( ) throws IOException
    {
        byte []tempBuffer;
        byte []headerBuffer;
        byte       keyLength = 0;   

        tempBuffer  = new byte[HEADER_LENGTH];
        
        if (!readFully (tempBuffer,0,HEADER_LENGTH))
        {
           return false; //bad protocol 
        }
        keyLength = readKeyLength(tempBuffer,0);
        
        //if we got a len then we want to read the header 
        if (keyLength > 0)
        {        
           headerBuffer = new byte[HEADER_LENGTH + (keyLength << 1)];
           System.arraycopy(tempBuffer,0,headerBuffer,0,HEADER_LENGTH);
           if (!readFully (headerBuffer, HEADER_LENGTH, (keyLength << 1)))
           {
               return false; //bad protocol 
           }
           //process header and return the results
           if (readKey (headerBuffer, 0)> 0)
        	   return true;
           else
        	   return false;
        }
       
        return false;
    }

    private boolean  readFully(byte byteBuff[], int start, int length) throws IOException
    {

      int count=0,readSoFar=0;

      // read the stream until we have the data requested
      // OR
      // read gives us a EOS
      while (readSoFar < length)
      {
        count = inputStream.read(byteBuff, readSoFar + start, length - readSoFar);
        if (count<0)
        {
          return false;
        }
        else {
          readSoFar += count;
        }
      }
      return true;
    }
    
    /**
     * Looks for a sync marker within the search limit.
     * 
     * @return  true if the sync marker was found, false otherwise.
     */
    private boolean seekSyncMarker () throws IOException
    {
      int cnt=0;
      int in;
      int sync0=signature[0] & 0xff;
      int sync1=signature[1] & 0xff;
 
      in = inputStream.read();

      while (in >= 0 && (cnt < searchLimit))
      {
          if (in == sync0)
          {
              in = inputStream.read();
              if (in==sync1)
              {
                return true;
              }
              else 
            	cnt++;
              
          }
          else
          {
            cnt++;
            in = inputStream.read();
          }
      } 
      return false;
    }
    
    /**
     * readPacket(byte writeHere[])
     * 
     * requires: writeHere is a pointer to a valid byte array 
     * 
     * effects: skips any data until it finds a synchronization marker.
     *       
     * returns: the number of bytes of data in the packet, 0 if the packet did not
     *          arrive.
     */
    private int readPacket( byte writeHere[]) throws IOException
    {
    	return readPacketAt( writeHere, 0);
    }
    
    private int readPacketAt(byte b[], int offset) throws IOException
    {
    	int ret = 0;
    	if (seekSyncMarker())
        {
    		if (!readFully(lengthBuffer, 0, lengthBuffer.length))
    		{    			
    			return 0;
    		}
    		int currentPacketLength = ((((lengthBuffer[1] ^ keyBytes[1]) &0xff)<<8) |
                     ((lengthBuffer[0] ^ keyBytes[0]) &0xff))& 0x0000FFFF;

    		if ((null == decodedBuffer) || decodedBuffer.length < currentPacketLength)
    		{
    			decodedBuffer = new byte[currentPacketLength];
    		}
    		if ((null == rawBuffer) || rawBuffer.length < currentPacketLength)
    		{
    			rawBuffer = new byte[currentPacketLength];
    		}

    		int left = currentPacketLength;
    		int read;
    		do
    		{
    			read = inputStream.read(rawBuffer, currentPacketLength - left, left);
    			if (read > 0)
    				left -= read;
    		}
    		while ((0 < left)  && (0 < read));

    		if (0 == left)
    		{
    			//and decrypt the raw buffer into decodedBuffer
    			for (int j = 0; j < currentPacketLength; j++)
    			{
    				decodedBuffer[j] = (byte)(rawBuffer[j] ^ keyBytes[j%keyBytes.length]);
    			}

    			//Now we should make this array the returnable value 
    			System.arraycopy(decodedBuffer, 0, b, offset, currentPacketLength);
    			ret = currentPacketLength;
    		}
        }
    	return ret;
    }
    
    /**
     *  readNextPacket()
     * 
     * effects: skips any data until it finds a synchronisation marker...
     * 
     * returns: a new array with the decoded data of the packet, null if the
     *          packet did not arrive.
     */
    public byte[] readNextPacket() throws IOException
    {
    	byte returnableBytes[] = null;

    	if (seekSyncMarker())
        {
    		if (!readFully(lengthBuffer, 0, lengthBuffer.length))
    		{
    			return null;
    		}
    		int currentPacketLength = (((lengthBuffer[1] ^ keyBytes[1]) &0xff)<<8) |
                    ((lengthBuffer[0] ^ keyBytes[0]) &0xff);
    		if ((null == decodedBuffer) || decodedBuffer.length < currentPacketLength)
    		{
    			decodedBuffer = new byte[currentPacketLength];
    		}
    		if ((null == rawBuffer) || rawBuffer.length < currentPacketLength)
    		{
    			rawBuffer = new byte[currentPacketLength];
    		}
    		int left = currentPacketLength;

    		int read;
    		do
    		{
    			read = inputStream.read(rawBuffer, currentPacketLength - left, left);
    			if (read > 0)
    				left -= read;
    		}
    		while ((0 < left)  && (0 < read));

    		if (0 == left)
    		{
    			//and decrypt the raw buffer into decodedBuffer
    			for (int j = 0; j < currentPacketLength; j++)
    			{
    				decodedBuffer[j] = (byte)(rawBuffer[j] ^ keyBytes[j%keyBytes.length]);
    			}

    			//Now we have the data! So we can move it out of the 
    			//reader and back to the user
    			returnableBytes = new byte [currentPacketLength];
    			System.arraycopy (decodedBuffer, 0, returnableBytes, 0, currentPacketLength);
    		}
        }
    	return returnableBytes;
    }
    
    //Reads packets until none is left, collects their data in a 
    //ByteArrayOutputStream and closes the reader
    private ByteArrayOutputStream readAllPackets() throws IOException
    {
    	int packet = 0;
    	byte returnableBytes[] = null;
    	ByteArrayOutputStream baos = null;
    	
    	if (null !=(returnableBytes = readNextPacket()))
    	{
    		if (0 < returnableBytes.length)
    		{    		
    			baos = new ByteArrayOutputStream();
    			packet = returnableBytes.length;			
    			do
    			{
    				baos.write(returnableBytes, 0, packet);        
    				//make room for packets up to the largest 16 bit length
    				if (returnableBytes.length < 0xFFFF)
    				{
    					returnableBytes = new byte[0xFFFF];
    				}
    				packet = readPacket(returnableBytes);
    			}
    			while (0 < packet);
    				
    			//And we can close the packet thing now
    			close();
    		}
    	}
    	return baos;
    }
    
    
    public byte[] readAllBytes () throws IOException
    {
    	byte[] data = null;
    	ByteArrayOutputStream baos = readAllPackets();
    	if (null != baos)
    	{
    		data = baos.toByteArray();
    	}
    	return data;
    }

    @Override
	public void close() throws IOException {
    	inputStream.close();		
	}


}
