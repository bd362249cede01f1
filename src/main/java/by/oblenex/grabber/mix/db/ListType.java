package by.oblenex.grabber.mix.db;

/**
 * Kind of movie list. The ordinal is stored in SQLite (type_movie), so the order must not change.
 */
public enum ListType {
    ALL,
    FAVORITE,
    HISTORY,
    CATALOG,
    COMMENTS,
    SIMILAR,
    SEARCH,
    TORRENT;

    /** The ListType with this ordinal, or null when out of range. */
    public static ListType fromIndex(int index) {
        ListType[] types = values();
        return index >= 0 && index < types.length ? types[index] : null;
    }
}
