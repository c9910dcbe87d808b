package com.belmerex.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EnumUtils {

  /** Convert an enumeration name to a proper enum instance. */
  public static <T extends Enum<T>> T parseEnum(Class<T> enumType, String name) {

    return parseEnumOrDefault(enumType, name, null);
  }

  /** Convert an enumeration name to an enumeration constant,
   *  or return a default enumeration constant if the specified string name does not exist. */
  public static <T extends Enum<T>> T parseEnumOrDefault(Class<T> enumType, String name, T defaultValue) {
    T parsedEnum = null;

    try {
      parsedEnum = (StringUtils.isEmpty(name)) ? defaultValue : Enum.valueOf(enumType, name);
    } catch(IllegalArgumentException e) {
      parsedEnum = defaultValue;
    }

    return parsedEnum;
  }

  /** Convert an enumeration ordinal to an enumeration constant,
   *  or return a default enumeration constant if the ordinal does not exist. */
  public static <T extends Enum<T>> T enumFromOrdinal(Class<T> enumType, int ordinal, T defaultValue) {
    if (ordinal < 0) {
      throw new IllegalArgumentException("Ordinal must be a whole number.");
    }

    T parsedEnum = null;
    
    try {
      Method method = enumType.getMethod("values");
      Object[] result = (Object[]) method.invoke(null);
      if (result != null && ordinal >= 0) {
        if (result.length > ordinal) {
          parsedEnum = (T) result[ordinal];
        }
      }
    } catch (NoSuchMethodException | SecurityException | IllegalAccessException
        | IllegalArgumentException | InvocationTargetException e) {
      // Pass through and return default value.
    }
    
    return parsedEnum == null
        ? defaultValue
        : parsedEnum;
  }
}
