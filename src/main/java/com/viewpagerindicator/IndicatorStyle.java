package com.viewpagerindicator;

/**
 * Indicator style, identified by an index value.
 */
public enum IndicatorStyle {
    None(0),

    Triangle(1),

    Underline(2);

    /** Index value of the style. **/
    public final int value;

    private IndicatorStyle(final int value) {
        this.value = value;
    }

    /**
     * @param value The index value of the style.
     * @return The style with that index, or null if there is none.
     */
    public static IndicatorStyle fromValue(final int value) {
        // Scans by value, not ordinal; values outside 0 to 2, including negatives, give null, so
        // callers must check.
        for (final IndicatorStyle style : IndicatorStyle.values()) {
            if (style.value == value) {
                return style;
            }
        }
        return null;
    }
}
