package com.markupartist.android.widget;

/**
* Resource identifiers.
*/
public final class R {

    /**
    * Resource identifiers.
    */
    public static final class id {
        /**
         * These values must equal the ids in the built resources. Changing one here makes lookups find
         * the wrong resource or none.
         */
        public static final int actionbar_actions = 2131361866;
        public static final int actionbar_home = 2131361861;
        public static final int actionbar_home_bg = 2131361863;
        public static final int actionbar_home_btn = 2131361864;
        public static final int actionbar_home_is_back = 2131361865;
        public static final int actionbar_home_logo = 2131361862;
        public static final int actionbar_item = 2131361869;
        public static final int actionbar_progress = 2131361867;
        public static final int actionbar_title = 2131361868;
        public static final int screen = 2131361860;
    }

    /**
    * Resource identifiers.
    */
    public static final class layout {
        /**
         * These must stay equal to the ids the resources were built with.
         */
        public static final int actionbar = 2130903064;
        public static final int actionbar_item = 2130903065;
    }

    /**
    * Resource identifiers.
    */
    public static final class string {
        /**
         * These must stay equal to the ids the resources were built with.
         */
        public static final int actionbar_activity_not_found = 2131427370;
        public static final int app_name = 2131427341;
        public static final int hello = 2131427369;
    }
}
