package com.viewpagerindicator;

/**
 * Position, identified by an index value.
 */
public enum l {
    Bottom(0),

    Top(1);

    /** Index value of the position. **/
    public final int c;

    private l(final int value) {
        this.c = value;
    }

    /**
     * @param value The index value of the position.
     * @return The position with that index, or null if there is none.
     */
    public static l a(final int value) {
        // Scans by c, not ordinal; any value other than 0 or 1 yields null, so callers must check.
        for (final l position : l.values()) {
            if (position.c == value) {
                return position;
            }
        }
        return null;
    }
}
