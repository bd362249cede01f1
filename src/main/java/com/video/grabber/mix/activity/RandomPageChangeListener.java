/*
 * Keeps the view's visible section in step with the pager and asks the selected page's fragment to
 * preload.
 */
package com.video.grabber.mix.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import by.oblenex.grabber.mix.component.IPreloader;

class RandomPageChangeListener implements ViewPager.OnPageChangeListener  {

    final RandomView view;

    RandomPageChangeListener(RandomView view) {
        this.view = view;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        view.showSection(position);
        // instantiateItem is used to get the fragment for this position; fragments that implement
        // IPreloader preload, all others are left as they are.
        Fragment fragment = (Fragment) view.pagerAdapter.instantiateItem(view.pager, position);
        if (fragment instanceof IPreloader) {
            ((IPreloader) fragment).preload();
        }
    }
}
