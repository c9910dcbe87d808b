/*
 * Parses a bundled pipe-separated text resource once, in the static initializer, into read-only
 * lookup tables of country names, per-country region lists and postal code regexes with examples.
 * The public static methods then answer from those tables. Each one first upper-cases and trims
 * the country or region code it is given, so lookups ignore case and surrounding spaces. Postal
 * checks first reshape the input with formatPostalCode and then apply the country's regex. toJson
 * serializes the same tables for a client, in the order the resource listed them.
 */
package app.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Loads country, region and postal code data from a plain-text resource.
 */
public final class CountryRegions {

    public static final String US = "US";
    public static final String CA = "CA";
    public static final String OTHER = "XX";
    public static final String NOT_APPLICABLE = "XX";

    /**
     * A relative name, so Class.getResourceAsStream resolves it next to this class's package on
     * the classpath.
     */
    private static final String REGIONS_RESOURCE = "country-regions.txt";
    /**
     * Appended after the parsed regions of every country, so each region list, even one with no
     * region lines, ends with this entry.
     */
    private static final Region NOT_APPLICABLE_REGION = new Region(
            NOT_APPLICABLE, "Not applicable");

    private static final Map<String, String> COUNTRY_NAMES;
    private static final Map<String, List<Region>> REGIONS_BY_COUNTRY;
    private static final Map<String, Pattern> POSTAL_PATTERNS;
    private static final Map<String, String> POSTAL_FORMATS;
    private static final Map<String, String> POSTAL_EXAMPLES;
    /**
     * Measured after formatPostalCode, so the space it inserts into Canadian codes counts toward
     * the limit.
     */
    public static final int MAX_POSTAL_LENGTH = 10;

    static {
        // Insertion-ordered maps keep the resource's line order, which toJson and getRegions
        // expose.
        Map<String, String> countries = new LinkedHashMap<>();
        Map<String, List<Region>> regionsByCountry =
                new LinkedHashMap<>();
        Map<String, Pattern> postalPatterns = new LinkedHashMap<>();
        Map<String, String> postalFormats = new LinkedHashMap<>();
        Map<String, String> postalExamples = new LinkedHashMap<>();

        try (InputStream stream = CountryRegions.class
                .getResourceAsStream(REGIONS_RESOURCE)) {
            if (stream == null) {
                throw new IllegalStateException(
                        "Missing resource " + REGIONS_RESOURCE);
            }
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(stream, StandardCharsets.UTF_8));
            String line;
            int lineNumber = 0;
            // Any failure here is thrown from the static initializer, so the class cannot load.
            // That covers a missing resource, a malformed or duplicate line, or a bad regex, which
            // makes Pattern.compile throw.
            while ((line = reader.readLine()) != null) {
                lineNumber++;
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // The limit -1 keeps trailing empty fields, so "country|US|" still has 3 parts,
                // with an empty name. The keyword itself is not trimmed and must match exactly.
                String[] parts = line.split("\\|", -1);
                if ("country".equals(parts[0]) && parts.length == 3) {
                    String code = normalizeCode(parts[1]);
                    if (countries.put(code, parts[2].trim()) != null) {
                        throw new IllegalStateException(
                                REGIONS_RESOURCE + ":" + lineNumber
                                        + " duplicate country " + code);
                    }
                    // A country's entry is created here, so its country line must come before any
                    // region or postal line for it, or those lines throw.
                    regionsByCountry.put(code, new ArrayList<Region>());
                } else if ("region".equals(parts[0]) && parts.length == 4) {
                    String countryCode = normalizeCode(parts[1]);
                    List<Region> regions =
                            regionsByCountry.get(countryCode);
                    if (regions == null) {
                        throw new IllegalStateException(
                                REGIONS_RESOURCE + ":" + lineNumber
                                        + " region for undefined country "
                                        + parts[1]);
                    }
                    // For example, "region|us|ca|California" stores region code "CA" under country
                    // "US".
                    Region region = new Region(
                            normalizeCode(parts[2]), parts[3].trim());
                    // A linear scan rejects a repeated region code within one country; the same
                    // code may recur under other countries.
                    for (Region existing : regions) {
                        if (existing.getCode().equals(region.getCode())) {
                            throw new IllegalStateException(
                                    REGIONS_RESOURCE + ":" + lineNumber
                                            + " duplicate region "
                                            + region.getCode());
                        }
                    }
                    regions.add(region);
                } else if ("postal".equals(parts[0]) && parts.length == 4) {
                    String countryCode = normalizeCode(parts[1]);
                    if (!regionsByCountry.containsKey(countryCode)) {
                        throw new IllegalStateException(
                                REGIONS_RESOURCE + ":" + lineNumber
                                        + " postal format for undefined country "
                                        + parts[1]);
                    }
                    // A second postal line for a country silently replaces the first in all three
                    // maps.
                    postalPatterns.put(
                            countryCode, Pattern.compile(parts[2].trim()));
                    postalFormats.put(countryCode, parts[2].trim());
                    postalExamples.put(countryCode, parts[3].trim());
                } else {
                    throw new IllegalStateException(
                            REGIONS_RESOURCE + ":" + lineNumber
                                    + " malformed line: " + line);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(
                    "Cannot read " + REGIONS_RESOURCE, e);
        }

        // Runs after parsing so the shared region is last. The list is then wrapped read-only
        // through the entry, which the map allows.
        for (Map.Entry<String, List<Region>> entry :
                regionsByCountry.entrySet()) {
            entry.getValue().add(NOT_APPLICABLE_REGION);
            entry.setValue(Collections.unmodifiableList(entry.getValue()));
        }

        COUNTRY_NAMES = Collections.unmodifiableMap(countries);
        REGIONS_BY_COUNTRY = regionsByCountry;
        POSTAL_PATTERNS =
                Collections.unmodifiableMap(postalPatterns);
        POSTAL_FORMATS =
                Collections.unmodifiableMap(postalFormats);
        POSTAL_EXAMPLES =
                Collections.unmodifiableMap(postalExamples);
    }

    private CountryRegions() {
    }

    private static String normalizeCode(String code) {
        // A null code becomes "", so lookups with null simply miss instead of throwing.
        return code == null
                ? "" : code.trim().toUpperCase(Locale.ROOT);
    }

    public static String formatPostalCode(
            String countryCode, String postal) {
        // Only Canadian codes are reshaped; for other countries the value is just trimmed.
        if (postal == null) {
            return "";
        }
        String cleaned = postal.trim();
        // Canadian postal codes are upper-cased and split as "A1A 1A1".
        if (CA.equals(normalizeCode(countryCode))) {
            // For example, " k1a0b1 " becomes "K1A0B1" and then "K1A 0B1". A value that is not 6
            // characters after whitespace removal, such as "K1A0B", gets no space.
            cleaned = cleaned.toUpperCase(Locale.ROOT)
                    .replaceAll("\\s+", "");
            if (cleaned.length() == 6) {
                cleaned = cleaned.substring(0, 3)
                        + " " + cleaned.substring(3);
            }
        }
        return cleaned;
    }

    public static boolean isValidPostalCode(
            String countryCode, String postal) {
        String country = normalizeCode(countryCode);
        // An unknown country, or a null or blank postal value, fails before formatting.
        if (!COUNTRY_NAMES.containsKey(country)
                || postal == null || postal.trim().isEmpty()) {
            return false;
        }
        String value = formatPostalCode(country, postal);
        if (value.length() > MAX_POSTAL_LENGTH) {
            return false;
        }
        Pattern pattern = POSTAL_PATTERNS.get(country);
        // A country with no postal line accepts any non-blank value of at most 10 characters.
        // Otherwise matches() requires the whole formatted value to fit the regex.
        return pattern == null || pattern.matcher(value).matches();
    }

    public static String getPostalExample(String countryCode) {
        String example =
                POSTAL_EXAMPLES.get(normalizeCode(countryCode));
        // Returns "" rather than null for unknown countries or ones without a postal line.
        return example == null ? "" : example;
    }

    private static String escapeJson(String value) {
        // Backslashes are doubled first so the backslashes added for quotes are not escaped again.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    public static Map<String, String> getCountries() {
        return Collections.unmodifiableMap(COUNTRY_NAMES);
    }

    public static boolean hasCountry(String countryCode) {
        return COUNTRY_NAMES.containsKey(normalizeCode(countryCode));
    }

    public static List<Region> getRegions(String countryCode) {
        List<Region> regions =
                REGIONS_BY_COUNTRY.get(normalizeCode(countryCode));
        // An unknown country gets an empty list, so hasRegion and getRegionName fall through to
        // false and null.
        return regions == null
                ? Collections.<Region>emptyList() : regions;
    }

    public static boolean hasRegion(
            String countryCode, String regionCode) {
        String region = normalizeCode(regionCode);
        // The shared not-applicable region is in every known country's list, so its code passes
        // for any known country.
        for (Region item : getRegions(countryCode)) {
            if (item.getCode().equals(region)) {
                return true;
            }
        }
        return false;
    }

    public static String getRegionName(
            String countryCode, String regionCode) {
        String region = normalizeCode(regionCode);
        for (Region item : getRegions(countryCode)) {
            if (item.getCode().equals(region)) {
                return item.getName();
            }
        }
        return null;
    }

    public static String toJson() {
        // Builds {"countries":[...]} by hand. Each country object carries its code, name, raw
        // postal regex text, example and regions array.
        StringBuilder json = new StringBuilder("{\"countries\":[");
        boolean firstCountry = true;
        for (Map.Entry<String, String> country
                : COUNTRY_NAMES.entrySet()) {
            if (!firstCountry) {
                json.append(',');
            }
            firstCountry = false;
            json.append("{\"code\":\"")
                    .append(country.getKey())
                    .append("\",\"name\":\"")
                    .append(escapeJson(country.getValue()))
                    .append("\",\"postalPattern\":\"")
                    .append(escapeJson(POSTAL_FORMATS
                            .containsKey(country.getKey())
                            ? POSTAL_FORMATS.get(country.getKey()) : ""))
                    .append("\",\"postalExample\":\"")
                    .append(escapeJson(
                            getPostalExample(country.getKey())))
                    .append("\",\"regions\":[");
            boolean firstRegion = true;
            // This get is not null for any listed country, because each country line created both
            // its name entry and its region list.
            for (Region region
                    : REGIONS_BY_COUNTRY.get(country.getKey())) {
                if (!firstRegion) {
                    json.append(',');
                }
                firstRegion = false;
                json.append("{\"code\":\"")
                    .append(region.getCode())
                    .append("\",\"name\":\"")
                    .append(escapeJson(region.getName()))
                    .append("\"}");
            }
            json.append("]}");
        }
        return json.append("]}").toString();
    }
}
