package com.belmerex.util;

import java.awt.Color;
import java.awt.Dimension;
import java.nio.charset.StandardCharsets;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A simple generalized parser for configuration value strings between external
 * and internal (ie- Java) representations.
 */
public class ValueParser {

  /**
   * Characters allowed as true values.
   */
  private static final String TRUE_VALUES[] = {
          "true", "t", "1", "on", "y", "yes"
  };
  /**
   * Characters allowed as false values.
   */
  private static final String FALSE_VALUES[] = {
          "false", "f", "0", "off", "n", "no"
  };

  /**
   * Parse a color value from the string provided using the
   * RGB color specification in hexadecimal format as:
   * <p/>
   * #RRGGBB
   * <p/>
   * If a '#' is not present it will be assumed. If the string
   * is invalid an exception is thrown. This returns a constructed
   * java.awt.Color object for the parsed RGB hexadecimal value.
   *
   * @param value the string representation to parse.
   * @return the parsed Color; fully opaque.
   * @throws DataException if the value is null or has fewer than six characters after any '#'.
   */
  public static Color parseColor(String value) throws DataException {
    Color color = null;

    if ((value == null) || (value.length() < (value.startsWith("#") ? 7 : 6))) {
      throw new DataException(value);
    } else // Rip off the '#' if it's there, otherwise proceed.
    {
      String intermediate = (value.charAt(0) == '#') ? value.substring(1) : value;

      int rgb = Integer.parseInt(intermediate.substring(0, 6), 16);
      color = new Color(rgb);
    }

    return color;
  }

  /**
   * Parse a dimension value from the string provided using the
   * dimensional specification as:
   * <p/>
   * W<i>delimiter</i>H
   * <p/>
   * The client must provide the delimiter to use as the separator.
   *
   * @param value       the string representation to parse.
   * @param delimiters  the set of delimiters to use.
   * @return the parsed dimension.
   * @throws InvalidDimensionException if either value is missing or negative.
   */
  public static Dimension parseDimension(final String value, String delimiters) throws InvalidDimensionException {
    int width = -1;
    int height = -1;
    StringTokenizer st = new StringTokenizer(value, delimiters);

    if (st.hasMoreTokens()) {
      String wString = st.nextToken();
      StringTokenizer wST = new StringTokenizer(wString);

      if (wST.hasMoreTokens()) {
        width = Integer.parseInt(wST.nextToken());
      }

      if (st.hasMoreTokens()) {
        String hString = st.nextToken();
        StringTokenizer hST = new StringTokenizer(hString);

        if (hST.hasMoreTokens()) {
          height = Integer.parseInt(hST.nextToken());
        }
      }
    }

    if ((width < 0) || (height < 0)) {
      throw new InvalidDimensionException(width, height);
    } else {
      return new Dimension(width, height);
    }
  }

  /**
   * Parse a dimension value from the given string provided using the
   * dimensional specification as:
   * <p/>
   * W' ',H
   * <p/>
   * in other words using a comma an an (optional) space.
   *
   * @param value the comma string representation to parse.
   * @return the parsed dimension.
   * @throws InvalidDimensionException on any error.
   */
  public static Dimension parseDimensionCsv(String value) throws InvalidDimensionException {
    return parseDimension(value, ",");
  }

  /**
   * Split the given value using the specified delimiters and return the
   * split tokens.
   *
   * @param value      the string to split
   * @param delimiters the set of delimiters to use.
   * @return the table of split string tokens.
   */
  public static Vector<String> splitTokens(final String value, String delimiters) {
    Vector<String> tokens = new Vector<>();
    StringTokenizer st = new StringTokenizer(value, delimiters);

    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      tokens.addElement(token);
    }

    return tokens;
  }

  /**
   * Url-encode the given string.
   *
   * @param value the value to encode.
   * @return the encoded string.
   */
  public static String urlEncode(String value) {
    StringBuffer sb = new StringBuffer();
    final int length = value.length();

    for (int i = 0; i < length; ++i) {
      final char c = value.charAt(i);

      // A = 65
      // Z = 90
      // a = 97
      // z = 122
      if (((c >= 'a') && (c <= 'z')) ||
              ((c >= 'A') && (c <= 'Z')) ||
              ((c >= '-') && (c <= ':')) ||
              ('"' == c) || ('&' == c) || ('_' == c) ||
              ('=' == c) || (' ' == c) || ('?' == c)) {
        sb.append(c); // safe chars.
      } else if (('/' == c) || ('\\' == c)) {
        sb.append(c);
      } else // Encode each UTF-8 byte of the character as %
      {
        String character = value.substring(i, value.offsetByCodePoints(i, 1));
        i += character.length() - 1;
        for (byte b : character.getBytes(StandardCharsets.UTF_8)) {
          sb.append('%');
          sb.append(Character.forDigit((b >> 4) & 0xf, 16));
          sb.append(Character.forDigit((b >> 0) & 0xf, 16));
        }
      }
    }

    return sb.toString();
  } // urlEncode

  /**
   * Parse the integer value of the given string or, if it cannot be parsed,
   * return the specified default value.
   *
   * @param value        the value to parse.
   * @param defaultValue the default value to return if the value cannot be parsed.
   * @return the parsed integer value or the default value provided.
   */
  static public int parseIntOrDefault(String value, int defaultValue) {
    return parseIntInRange(value, Integer.MIN_VALUE, Integer.MAX_VALUE, defaultValue);
  }

  /**
   * Lookup the integer value corresponding to the given value string. If it
   * cannot be found return the specified default value else return the parsed
   * value.
   * <p/>
   * If the value specified is outside of the [min..max] range then the default
   * value is returned.
   *
   * @param value        the value string to parse.
   * @param min          the minimum for the range.
   * @param max          the maximum.
   * @param defaultValue the default value.
   * @return the parsed (or else default) value.
   */
  static public int parseIntInRange(String value, int min, int max, int defaultValue) {
    int n = defaultValue;

    if (!StringUtils.isEmpty(value)) {
      try {
        n = Integer.parseInt(value);

        if ((n < min) || (n > max)) {
          n = defaultValue;
        }
      } catch (Exception e) {
        // Unparseable; keep the default value.
      }
    }

    return n;
  }

  /**
   * Parse the boolean from the given string. This supports the parsing of both true
   * and false values; any time a value matching any of the (case insensitive) valid
   * true values is found true is returned. Any time a value matching any of the
   * valid false values is found false is returned. Otherwise the default is returned.
   *
   * @param value        the value to parse.
   * @param defaultValue the default value to return if it cannot be parsed.
   * @return the parsed boolean value.
   */
  public static boolean parseBoolean(String value, boolean defaultValue) {
    boolean b = defaultValue;

    if (!StringUtils.isEmpty(value)) {
      int i = 0;

      // Perform a (case insensitive) for the true values.
      for (; i < TRUE_VALUES.length; ++i) {
        if (StringUtils.isEqualWithOptionalCase(value, TRUE_VALUES[i], true)) {
          b = true;
          break;
        }
      }

      // Perform the (case insensitive) check of the false values.
      for (i = 0; i < FALSE_VALUES.length; ++i) {
        if (StringUtils.isEqualWithOptionalCase(value, FALSE_VALUES[i], true)) {
          b = false;
          break;
        }
      }
    }
    return b;
  }
}
