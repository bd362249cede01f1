package com.viewpagerindicator;

/**
 * View Pager Indicator resource ids.
 */
public final class R {

    /**
     * View Pager Indicator boolean resource ids.
     */
    public static final class bool {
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

    /**
     * View Pager Indicator integer resource ids.
     */
    public static final class integer {
        /**
         * Values are inlined into calling code at compile time, so changing one requires recompiling
         * callers.
         */
        public static final int default_circle_indicator_orientation = 2131296257;
        public static final int default_title_indicator_footer_indicator_style = 2131296258;
        public static final int default_title_indicator_line_position = 2131296259;
        public static final int default_underline_indicator_fade_delay = 2131296260;
        public static final int default_underline_indicator_fade_length = 2131296261;
    }
}
