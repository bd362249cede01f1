package com.viewpagerindicator;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * Receives page change notifications of a ViewPager.
 */
public interface PageIndicator extends OnPageChangeListener {
}
