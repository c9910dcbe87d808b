package app.util;

/**
 * A region (state, province or territory) of a country.
 */
public final class Region {

    private final String code;
    private final String name;

    public Region(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
