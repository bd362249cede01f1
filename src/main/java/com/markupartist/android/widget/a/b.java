package com.markupartist.android.widget.a;

/**
* Resource identifiers.
*/
public final class b {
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
