/*
 * Stand-in for TitlePageIndicator of the ViewPagerIndicator library (no usable jar is served),
 * written from its callers: a row of the pager's page titles with the current one in bold. It is
 * the pager's page change listener and forwards every change to the listener set on it.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitlePageIndicator extends LinearLayout implements PageIndicator {

    private ViewPager.OnPageChangeListener listener;

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The pager must already have its adapter. Calling this again rebuilds the titles.
     */
    public void setViewPager(ViewPager pager) {
        // support-v4 19.1.0 has a single page change listener per pager: the indicator takes it.
        pager.setOnPageChangeListener(this);
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView title = new TextView(getContext());
            title.setText(adapter.getPageTitle(i));
            title.setGravity(Gravity.CENTER);
            addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        markCurrent(pager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private void markCurrent(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        markCurrent(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
