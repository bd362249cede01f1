package by.oblenex.grabber.mix.types;

/**
 * Home tabs, in pager order (R.array.mainTabItems). The ordinal is stored as the start screen.
 */
public enum MovieListType {
    NEW,
    CATALOG,
    HISTORY,
    FAVORITE;

    /** The tab at this pager position, or null when out of range. */
    public static MovieListType fromPosition(int position) {
        MovieListType[] types = values();
        return position >= 0 && position < types.length ? types[position] : null;
    }
}
