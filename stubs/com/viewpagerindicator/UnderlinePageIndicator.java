/*
 * Stand-in for UnderlinePageIndicator of the ViewPagerIndicator library, written from its only
 * user, FadeStarter: the fade flag and the fade runnable. Nothing in the app shows this indicator.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class UnderlinePageIndicator extends View {

    boolean fades;
    Runnable fadeRunnable;

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
