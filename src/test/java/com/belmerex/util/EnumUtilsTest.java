/*
 * Checks EnumUtils lookups on TimeUnit by constant name or by ordinal, with a default for unknown
 * names and ordinals.
 */
package com.belmerex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class EnumUtilsTest {

  @Test
  void constantsAreFoundByNameOrOrdinal() {
    assertEquals(TimeUnit.SECONDS, EnumUtils.parseEnum(TimeUnit.class, "SECONDS"));
    assertEquals(TimeUnit.DAYS, EnumUtils.parseEnumOrDefault(TimeUnit.class, "WEEKS", TimeUnit.DAYS));
    // An empty name falls back to the default, just like an unknown one.
    assertEquals(TimeUnit.DAYS, EnumUtils.parseEnumOrDefault(TimeUnit.class, "", TimeUnit.DAYS));
    assertEquals(TimeUnit.NANOSECONDS, EnumUtils.enumFromOrdinal(TimeUnit.class, 0, TimeUnit.DAYS));
    assertEquals(TimeUnit.DAYS, EnumUtils.enumFromOrdinal(TimeUnit.class, 99, TimeUnit.DAYS));
    // A negative ordinal throws instead of falling back the way 99 does.
    assertThrows(IllegalArgumentException.class, () -> EnumUtils.enumFromOrdinal(TimeUnit.class, -1, null));
  }
}
