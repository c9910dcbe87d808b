/*
 * Sends a fixed order-state-change XML notification to a server URL by HTTP POST and prints the
 * reply. main takes the URL from the first argument or falls back to a built-in default.
 * postRequest writes the body, prints the status code and message, and then reads the response
 * back as text.
 */
package app.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class CheckoutNotifier {
	/**
	 * main posts this sample body. The XML declares UTF-8, but postRequest sends it with
	 * writeBytes, which keeps only the low byte of each char; this body is all ASCII.
	 */
	final static String ORDER_STATE_XML = 
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
			"<order-state-change-notification xmlns=\"http://checkout.google.com/schema/2\" serial-number=\"165951669486227-00005-1\">\n" +
			"<new-fulfillment-order-state>NEW</new-fulfillment-order-state>\n" +
			"<new-financial-order-state>CHARGEABLE</new-financial-order-state>\n" +
			"<previous-fulfillment-order-state>NEW</previous-fulfillment-order-state>\n" +
			"<previous-financial-order-state>REVIEWING</previous-financial-order-state>\n" +
			"<timestamp>2010-10-20T03:30:48.109Z</timestamp>\n" +
			"<google-order-number>999999999999</google-order-number>\n" +
			"</order-state-change-notification>\n";
	
	
	public String postRequest( String urlString, String body ) throws IOException {
		HttpURLConnection conn = (HttpURLConnection)(new URL( urlString )).openConnection();
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches( false );
		conn.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded");
		
		DataOutputStream dos = new DataOutputStream( conn.getOutputStream() );
		dos.writeBytes( body );
		dos.flush();
		// Closing the output stream finishes the request body before getResponseCode reads the
		// reply.
		dos.close();
		 
		System.out.println( "RESP: " + conn.getResponseCode() );
		System.out.println( "    : " + conn.getResponseMessage() );
		
		DataInputStream dis = new DataInputStream( conn.getInputStream() );
		
		StringBuilder sb = new StringBuilder();
		String line = null;
		// readLine drops each line terminator and '\n' is appended in its place, so a two-line
		// reply comes back as two lines each ending in a newline.
		while( null != (line = dis.readLine()) ) {
			sb.append( line );
			sb.append( '\n' );
		}
		dis.close();
		
		return sb.toString();
	}
	
	
	public static void main( String[] args ) {
		CheckoutNotifier cn = new CheckoutNotifier();
		String serverUrl = (args.length > 0) ? args[0] : "https://shop.example/olg/googlecheckout.srv";
		
		try {
			String resp = cn.postRequest( serverUrl, ORDER_STATE_XML );
			System.out.println( resp );
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

}
