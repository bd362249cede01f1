/*
 * Action bar item with the search icon; tapping it calls onSearchRequested on the random view.
 */
package com.video.grabber.mix.activity;

import android.view.View;

import com.video.grabber.mix.R;

class RandomViewSearchAction implements com.markupartist.android.widget.Action {

    final RandomView view;

    RandomViewSearchAction(RandomView view) {
        this.view = view;

    }

    @Override
    public int getDrawable() {
        return R.drawable.action_search;
    }

    @Override
    public void performAction(View v) {
        view.onSearchRequested();
    }
}
