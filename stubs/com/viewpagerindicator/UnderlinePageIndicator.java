/*
 * Stand-in for UnderlinePageIndicator of the ViewPagerIndicator library, written from its only
 * user, o.java: the fade flag b and the fade runnable o. Nothing in the app shows this indicator.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class UnderlinePageIndicator extends View {

    boolean b;
    Runnable o;

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
