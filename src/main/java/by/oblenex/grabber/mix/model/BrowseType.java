package by.oblenex.grabber.mix.model;

/**
 * Catalog browse kinds; tabs store the ordinal as "catalog_type".
 */
public enum BrowseType {
    GENRE,
    YEAR,
    MOVIE_LETTER,
    TV_SHOW_LETTER,
    COUNTRY,
    FAVORITE;

    /** The BrowseType with this ordinal, or null for -1 or an unknown value. */
    public static BrowseType fromValue(int value) {
        BrowseType[] types = values();
        return value >= 0 && value < types.length ? types[value] : null;
    }
}
