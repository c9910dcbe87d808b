package app.util;

public class XmlParseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public static final int UNKNOWN_LINE = -1;
	
	/**
	 * Stays UNKNOWN_LINE (-1) unless the line-number constructor is used.
	 */
	private int lineNumber = UNKNOWN_LINE;
	
	/**
	 * The most basic constructor.
	 * 
	 * @param tag the name of the element that was being parsed
	 * @param message the reason for the exception
	 */
	public XmlParseException(String tag, String message) {
		// A null tag reads as "the XML definition". A tag piece gives "...parsing of a piece
		// element: " followed by the message.
		super("XML Parse Exception during parsing of " 
				+ ( (tag == null) ? "the XML definition" : "a " + tag + " element")
				+ ": " + message);
	}

	
	/**
	 * @param tag the name of the element that was being parsed
	 * @param lineNumber the line where the error occurred
	 * @param message the reason for the exception
	 */	
	public XmlParseException(String tag, int lineNumber, String message) {
		// The line number goes into the message exactly as given, even UNKNOWN_LINE.
		super("XML Parse Exception during parsing of " 
				+ ( (tag == null) ? "the XML definition" : "a " + tag + " element")
				+ " at line " +  lineNumber
				+ ": " + message);
		this.lineNumber = lineNumber;
	}

	
	/**
	 * During the parsing of the XML the exception occurred on this line.  
	 * Returns -1 if this value is not being tracked.
	 * 
	 * @return the line number where the error occurred, if any
	 */
	public int getLineNumber() {
		return lineNumber;
	}
}
