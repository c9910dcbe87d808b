package com.belmerex.util;

/**
 * Simple String Utility methods.
 */
public class StringUtils implements StringConstants {

  /**
   * Test for equality of the two strings; this is a case-sensitive test. If the
   * strings are not of equal character-length then this automatically returns
   * false; two empty strings (.length() == 0) would be equal, however.
   *
   * @param a the first string to compare.
   * @param b the second string to compare.
   * @return true if the two strings are identical.
   */
  static public boolean isEqual(String a, String b) {
    return isEqualWithOptionalCase(a, b, false);
  }

  /**
   * Test for equality of two strings with an optional case-insensitive
   * comparison. Two null strings are equal; a null and a non-null string
   * are not.
   *
   * @param a           the first string to compare; may be null.
   * @param b           the second string to compare; may be null.
   * @param ignoreCase  true to ignore case, false for case-sensitive.
   * @return true if the two strings are identical.
   */
  static public boolean isEqualWithOptionalCase(String a, String b, boolean ignoreCase) {
    boolean equal;

    if ( ( a == null ) && ( b == null ) ) {
      equal = true;
    } else if ( ( a != null ) && ( b != null ) ) {
      equal = ignoreCase ? a.equalsIgnoreCase( b ) : a.equals( b );
    } else {
      equal = false;
    } // they are different, can't be null and not null at same time!

    return equal;
  }

  /**
   * Convert the given string to an empty string "" if it is null.
   *
   * @param s the string to convert.
   * @return either an empty string of the given string, unmodified.
   */
  static public String nullToEmpty(String s) {
    return s != null ? s : EMPTY_STRING;
  }

  /**
   * Convert the given string to null if it is empty.
   *
   * @param s the string to convert.
   * @return null if the string is null or empty, else the original string.
   */
  static public String emptyToNull(String s) {
    return isEmpty( s ) ? null : s;
  }

  /**
   * Return true if the given string is null, or is of zero/empty length.
   *
   * @param s the string to test.
   * @return true if the given string is null, or is of zero/empty length, else
   * false.
   */
  static public boolean isEmpty(String s) {
    return s == null || s.length() == 0;
  }

  /**
   * Reverse the character order for the given string.
   *
   * @param orig the original string.
   * @return the reversed string.
   */
  public static String reverse(String orig) {
    StringBuilder s = new StringBuilder();
    char[] chars = orig.toCharArray();

    for ( int i = chars.length - 1; i >= 0; --i ) {
      s.append( chars[ i ] );
    }

    return s.toString();
  }

  /**
   * Append the text and the newline to the buffer.
   *
   * @param buffer the StringBuilder to append to.
   * @param t      the text.
   */
  static public void appendLine(StringBuilder buffer, String t) {
    buffer.append( t ).append( NEWLINE );
  }

  /**
   * Append the new text line formed from the two strings to the buffer.
   *
   * @param buffer the buffer to append to.
   * @param first  the first string.
   * @param second the second string.
   */
  static public void appendJoinedLine(StringBuilder buffer, String first, String second) {
    buffer.append( first ).append( second ).append( NEWLINE );
  }

  /**
   * Append the text as an integer to the buffer followed by a space.
   *
   * @param buffer StringBuilder to append to.
   * @param n      the int to append.
   */
  static public void appendInt(StringBuilder buffer, int n) {
    buffer.append( n ).append( SPACE );
  }

  /**
   * Append the text as a short int to the buffer followed by a space.
   *
   * @param buffer StringBuilder to append to.
   * @param n      the short to append.
   */
  static public void appendShort(StringBuilder buffer, short n) {
    buffer.append( n ).append( SPACE );
  }

  /**
   * Append the text as a byte to the buffer followed by a space.
   *
   * @param buffer StringBuilder to append to.
   * @param n      the byte to append.
   */
  static public void appendByte(StringBuilder buffer, byte n) {
    buffer.append( n ).append( SPACE );
  }

  /**
   * Append the text as a character to the buffer followed by a space.
   *
   * @param buffer the buffer to append to.
   * @param c      the character to append.
   */
  static public void appendChar(StringBuilder buffer, char c) {
    buffer.append( c ).append( ' ' );
  }

  /**
   * Append the text token to the buffer with a space separator.
   *
   * @param buffer StringBuilder to append to.
   * @param t      the token to append.
   */
  static public void appendToken(StringBuilder buffer, String t) {
    buffer.append( t ).append( SPACE );
  }
}
