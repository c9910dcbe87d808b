/*
 * Shared string and charset constants; StringUtils implements this interface so it can use them
 * unqualified, as in nullToEmpty and appendLine.
 */
package com.belmerex.util;

import java.nio.charset.Charset;

/**
 * StringConstants groups string constants.
 */
public interface StringConstants {
  /**
   * StringUtils.nullToEmpty returns this for a null input.
   */
  public static final String EMPTY_STRING = "";
  public static final String SPACE = " ";
  public static final String COLON = ":";
  public static final String COLON_SPACE = ": ";
  public static final String COMMA = ",";
  public static final String UNDERSCORE = "_";
  public static final String PERIOD = ".";
  public static final String PERIOD_SPACE = ". ";
  public static final String ELIPSIS = "...";
  public static final String STAR = "*";
  public static final String POSSESSIVE = "'s";
  public static final String ZERO = "0";
  public static final String ONE = "1";
  public static final String DOLLAR = "$";
  /**
   * Always a single line feed, whatever the platform; StringUtils.appendLine and appendJoinedLine
   * end their lines with it.
   */
  public static final String NEWLINE = "\n";
  public static final String TAB = "\t";
  public static final String SLASH = "/";
  public static final String SEMI_COLON = ";";
  public static final String SINGLE_QUOTE = "'";
  public static final String QUOTE = "\"";
  public static final String OPAREN = "(";
  public static final String CPAREN = ")";
  public static final String AT = "@";
  public static final String AMPERSAND = "&";
  public static final String NUMBER = "#";
  public static final String PERCENT = "%";
  public static final String EQUALS = "=";
  public static final String QUESTION_MARK = "?";
  public static final String DASH = "-";
  /**
   * Alias, so HYPHEN and DASH are the same "-" string.
   */
  public static final String HYPHEN = DASH;
  public static final String GREATER_THAN = ">";
  public static final String LESS_THAN = "<";
  /**
   * Charset name string, usable where an API takes a name rather than a Charset.
   */
  public static final String UTF8 = "UTF-8";
  public static final String LINE_SEPARATOR = Platform.LINE_SEPARATOR;

  /**
   * Resolved once when the interface initializes; every Java platform must support UTF-8, so this
   * lookup does not throw.
   */
  public static final Charset UTF8_CHARSET = Charset.forName(UTF8);
  /**
   * Taken from the JVM at initialization and may differ from UTF8_CHARSET; prefer UTF8_CHARSET
   * where bytes must match across machines.
   */
  public static final Charset DEFAULT_CHARSET = Charset.defaultCharset();
  // An alias for the explicitly defined UTF-8 character set.
  public static final Charset UTF8_CHARSET_ALIAS = UTF8_CHARSET;
}
