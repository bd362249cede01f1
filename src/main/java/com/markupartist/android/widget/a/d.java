package com.markupartist.android.widget.a;

/**
* Resource identifiers.
*/
public final class d {
    /**
     * These must stay equal to the ids the resources were built with.
     */
    public static final int actionbar_activity_not_found = 2131427370;
    public static final int app_name = 2131427341;
    public static final int hello = 2131427369;
}
