/*
 * Checks the country and region lookups: country and region codes match whatever their case, an
 * unknown country yields empty, null, false or empty-string results, and toJson keeps the
 * countries in file order.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class CountryRegionsTest {

  @Test
  void regionsOfACountryEndWithNotApplicable() {
    List<Region> regions = CountryRegions.getRegions("us");
    // There are fifty-two entries, and the test expects the last of them to carry the
    // NOT_APPLICABLE code.
    assertEquals(52, regions.size());
    assertEquals("New York", CountryRegions.getRegionName("US", "ny"));
    assertTrue(CountryRegions.hasRegion("CA", "QC"));
    assertFalse(CountryRegions.hasRegion("CA", "NY"));
    assertEquals(CountryRegions.NOT_APPLICABLE, regions.get(regions.size() - 1).getCode());
  }

  @Test
  void canadianCodesAreFormattedBeforeTheyAreValidated() {
    // formatPostalCode trims, upper-cases and inserts the space, so " k1a0b1 " becomes "K1A 0B1";
    // validation then accepts the lowercase spaced form but rejects one that is a character short.
    assertEquals("K1A 0B1", CountryRegions.formatPostalCode("ca", " k1a0b1 "));
    assertTrue(CountryRegions.isValidPostalCode("CA", "k1a 0b1"));
    assertFalse(CountryRegions.isValidPostalCode("CA", "K1A0B"));
    assertTrue(CountryRegions.isValidPostalCode("US", "12345-6789"));
    assertFalse(CountryRegions.isValidPostalCode("US", "1234"));
    // For OTHER, an 8-character code passes and a 15-character one fails.
    assertTrue(CountryRegions.isValidPostalCode(CountryRegions.OTHER, "any code"));
    assertFalse(CountryRegions.isValidPostalCode(CountryRegions.OTHER, "longer than ten"));
  }

  @Test
  void anUnknownCountryHasNothing() {
    assertFalse(CountryRegions.hasCountry("ZZ"));
    assertTrue(CountryRegions.getRegions("ZZ").isEmpty());
    assertNull(CountryRegions.getRegionName("ZZ", "NY"));
    assertFalse(CountryRegions.isValidPostalCode("ZZ", "12345"));
    assertEquals("", CountryRegions.getPostalExample("ZZ"));
  }

  @Test
  void toJsonListsCountriesInFileOrder() {
    String json = CountryRegions.toJson();
    // The postal pattern \d{5}(-\d{4})? appears JSON-escaped with its backslashes doubled, and
    // they are doubled again in this Java literal.
    assertTrue(json.startsWith("{\"countries\":[{\"code\":\"US\",\"name\":\"United States\","
        + "\"postalPattern\":\"\\\\d{5}(-\\\\d{4})?\",\"postalExample\":\"12345\",\"regions\":["
        + "{\"code\":\"AL\",\"name\":\"Alabama\"}"), json);
    assertTrue(json.endsWith("{\"code\":\"XX\",\"name\":\"Other\",\"postalPattern\":\"\","
        + "\"postalExample\":\"\",\"regions\":[{\"code\":\"XX\",\"name\":\"Not applicable\"}]}]}"), json);
  }
}
