package com.viewpagerindicator;

/**
 * Indicator style, identified by an index value.
 */
public enum k {
    None(0),

    Triangle(1),

    Underline(2);

    /** Index value of the style. **/
    public final int d;

    private k(final int value) {
        this.d = value;
    }

    /**
     * @param value The index value of the style.
     * @return The style with that index, or null if there is none.
     */
    public static k a(final int value) {
        // Scans by d, not ordinal; values outside 0 to 2, including negatives, give null, so
        // callers must check.
        for (final k style : k.values()) {
            if (style.d == value) {
                return style;
            }
        }
        return null;
    }
}
