package com.viewpagerindicator;

/**
 * View Pager Indicator boolean resource ids.
 */
public final class f {
    /**
     * Compile-time constants: callers compiled against these ids keep the inlined values until
     * recompiled.
     */
    public static final int default_circle_indicator_centered = 2131099654;
    public static final int default_circle_indicator_snap = 2131099655;
    public static final int default_line_indicator_centered = 2131099656;
    public static final int default_title_indicator_selected_bold = 2131099657;
    public static final int default_underline_indicator_fades = 2131099658;
}
