/*
 * Action-bar action that shows the search icon and, when tapped, asks the catalog activity to
 * start its search through onSearchRequested.
 */
package com.video.grabber.mix.activity;

import android.view.View;

import com.video.grabber.mix.R;

class SearchActionListener implements com.markupartist.android.widget.Action {
    final CatalogTabActivity activity;
    
    SearchActionListener(CatalogTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getDrawable() {
        return R.drawable.action_search;
    }

    @Override
    public void performAction(View view) {
        activity.onSearchRequested();
    }
}
