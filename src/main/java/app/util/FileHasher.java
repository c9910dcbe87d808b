/*
 * Copies files into and out of a framed format that FrameWriter and FrameReader handle. The two
 * writer methods open the output, write a header, and then pass on either raw byte chunks or one
 * text line at a time. The reader methods open the framed file, call hasFrame once, and read
 * frames until readFrame returns null. verifyFile walks a framed file and a text file in step.
 * main writes the framed file and, in text mode with -v, checks it against the input.
 */
package app.util;

import com.belmerex.util.FrameReader;
import com.belmerex.util.FrameWriter;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class FileHasher {
	private static final int DEFAULT_BUFFER_SIZE = 128;
	private static final String FLAG_BINARY = "-b";
	private static final String FLAG_VERIFY = "-v";
	
	public void hashFile( String inFileName, String outFileName ) throws IOException {
		hashFile( inFileName, outFileName, DEFAULT_BUFFER_SIZE );
	}

	/**
	 * A bufferSize of zero or less falls back to 128. With that default, a 300-byte file is passed
	 * on as writes of 128, 128 and 44 bytes, and read then returns -1, which ends the loop.
	 */
	public void hashFile( String inFileName, String outFileName, int bufferSize ) throws IOException {
		if (bufferSize <= 0) bufferSize = DEFAULT_BUFFER_SIZE;
		
		FileInputStream fis = new FileInputStream( inFileName );
		FileOutputStream fos = new FileOutputStream( outFileName );
		FrameWriter fw = new FrameWriter( fos );
		
		fw.writeHeader();
		byte[] buffer = new byte[ bufferSize ];
		
		boolean eof = false;
		do {
			int bytesRead = fis.read( buffer );
			if (bytesRead > 0) {
				fw.write( buffer, 0, bytesRead );
			}
			else {
				eof = true;
			}
		} while (!eof);
		
		fw.flush();
		fw.close();
		fis.close();
	}
	
	
	public void hashLines( String inFileName, String outFileName ) throws IOException {
		FileInputStream fis = new FileInputStream(inFileName);
		// Bytes are decoded with the platform default charset. readLine drops the line
		// terminators, so only line contents reach the writer.
		BufferedReader br = new BufferedReader( new InputStreamReader(fis));
		FileOutputStream fos = new FileOutputStream( outFileName );
		FrameWriter fw = new FrameWriter( fos );
		
		fw.writeHeader();
		String line;
		boolean eof = false;
		do {
			line = br.readLine();
			// An empty line is written as an empty frame; only end of file ends the loop.
			if( line == null ) {
				eof = true;
			}
			else {
				fw.write( line );
			}
		} while (!eof);
		
		fw.flush();
		fw.close();
		fis.close();
	}
	
	
	public void unwrapFile( String inFileName, String outFileName ) throws IOException {
		boolean isValid = true;
		
		FileInputStream fis = new FileInputStream(inFileName);
		FrameReader fr = new FrameReader( fis );
		// The result of hasFrame is not used; readFrame alone decides when reading stops.
		fr.hasFrame();
		FileOutputStream fos = new FileOutputStream( outFileName );
		byte[] buffer = null;
		
		boolean eof = false;
		do {
			buffer = fr.readFrame();
			// A null frame, at end of file, ends the copy.
			if( buffer == null ) {
				eof = true;
			}
			else {
				// Frame bytes are written back to back with nothing between them.
				fos.write( buffer, 0, buffer.length );
			}
		} while (!eof && isValid);
		
		fr.close();
		fos.close();
	}
	
	
	public boolean decodeToText( String inFileName, String outFileName ) throws IOException {
		boolean isValid = true;
		
		FileInputStream fis = new FileInputStream( inFileName );
		FrameReader fr = new FrameReader( fis );
		fr.hasFrame();
		FileOutputStream fos = new FileOutputStream(outFileName);
		PrintWriter pr = new PrintWriter( fos );
		byte[] buffer = null;
		
		boolean eof = false;
		do {
			buffer = fr.readFrame();
			if (buffer == null) {
				eof = true;
			}
			else {
				// Each frame is decoded with the platform default charset and printed as one line
				// ending in the platform line separator.
				String line = new String( buffer );
				pr.println( line );
			}
		} while (!eof && isValid);
		
		fr.close();
		// Closing the PrintWriter flushes its buffered text and closes the underlying
		// FileOutputStream.
		pr.close();
		
		return isValid;
	}

	
	public boolean verifyFile( String inFileName, String hashFileName ) throws IOException {
		boolean isValid = true;
		
		FileInputStream hashFileInput = new FileInputStream( hashFileName );
		FrameReader fr = new FrameReader( hashFileInput );
		fr.hasFrame();
		FileInputStream inputFileInput = new FileInputStream( inFileName );
		BufferedReader br = new  BufferedReader( new InputStreamReader( inputFileInput ) );
		
		byte[] buffer = null;
		String line = null;
		boolean eof = false;
		do {
			buffer = fr.readFrame();
			// One frame is compared with one line, in step, and the loop stops at the first
			// mismatch. If one side runs out before the other, the result is false.
			line = br.readLine();
			if (buffer == null || line == null) {
				eof = true;
				// With three lines and three frames, the fourth pass sees both as null and returns
				// true. With three frames and four lines, it returns false.
				isValid = (buffer == null) == (line == null);
			}
			else {
				// The match is exact, so a difference in case or in trailing spaces fails the
				// check.
				isValid = new String(buffer).equals(line);
			}
		} while (!eof && isValid);
		
		fr.close();
		br.close();
		
		return isValid;
	}
	
	
	private static void printUsage() {
		System.out.println("Hashes input text file to output file.");
		System.out.println("Usage: HashFile [infile] [outfile] {-b,-v}");
	}
	
	public static void main( String[] args ) {
		if( args.length >= 2 ) {
			boolean useBinary = false;
			boolean verify = false;
			
			// Every argument is scanned for flags, including the first two, and those first two
			// are always used as the file names.
			for( String s : args ) {
				if (s.equals( FLAG_BINARY )) {
					useBinary = true;
				}
				else if( s.equals( FLAG_VERIFY )) {
					verify = true;
				}
			}
			
			FileHasher fh = new FileHasher();
			try {
				if( useBinary ) {
					fh.hashFile( args[0], args[1] );
				}
				else {
					fh.hashLines( args[0], args[1] );
				}
				
				// Only text mode verifies. With -b, the -v flag is read but has no effect, and a
				// passing check prints nothing.
				if (!useBinary && verify) {
					if ( !fh.verifyFile( args[0], args[1] ) ) {
						System.out.println( "Verification failed.");
					}
				}
			}
			catch( IOException e ) {
				e.printStackTrace();
			}
		}
		else {
			printUsage();
		}
	}
}
