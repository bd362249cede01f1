package com.viewpagerindicator;

/**
 * Position, identified by an index value.
 */
public enum LinePosition {
    Bottom(0),

    Top(1);

    /** Index value of the position. **/
    public final int value;

    private LinePosition(final int value) {
        this.value = value;
    }

    /**
     * @param value The index value of the position.
     * @return The position with that index, or null if there is none.
     */
    public static LinePosition fromValue(final int value) {
        // Scans by value, not ordinal; any value other than 0 or 1 yields null, so callers must check.
        for (final LinePosition position : LinePosition.values()) {
            if (position.value == value) {
                return position;
            }
        }
        return null;
    }
}
