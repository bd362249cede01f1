package by.oblenex.grabber.mix.types;

/**
 * Movie screen tabs, in pager order (R.array.movieTabItems).
 */
public enum MovieTab {
    MAIN,
    DESCRIPTION,
    EPISODES,
    COMMENTS,
    SIMILAR;

    /** The tab at this pager position, or null when out of range. */
    public static MovieTab fromPosition(int position) {
        MovieTab[] tabs = values();
        return position >= 0 && position < tabs.length ? tabs[position] : null;
    }
}
