package com.markupartist.android.widget.a;

/**
* Resource identifiers.
*/
public final class c {
    /**
     * These must stay equal to the ids the resources were built with.
     */
    public static final int actionbar = 2130903064;
    public static final int actionbar_item = 2130903065;
}
