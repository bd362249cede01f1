/*
 * Click handler for the sort button of the movie view's series list.
 */
package com.video.grabber.mix.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.video.grabber.mix.R;

import java.util.Collections;
import java.util.List;

/**
 * Reverses the series list on each click. The descending flag tracks the current direction and the
 * button icon.
 */
class SortToggleListener implements View.OnClickListener {

    final MovieView movieView;

    SortToggleListener(MovieView movieView) {
        this.movieView = movieView;
    }

    @Override
    public void onClick(View v) {
        try {
            // The clicked view must be an ImageButton; otherwise the cast fails and the error is
            // only logged.
            ImageButton button = (ImageButton) v;
            List list = movieView.getSeriesItems();
            // Lists with fewer than two items, or no series adapter, leave the flag, the icon and
            // the order unchanged.
            if (list != null && list.size() > 1 && movieView.seriesAdapter != null) {
                if (movieView.descending) {
                    movieView.descending = false;
                    button.setBackgroundResource(R.drawable.ascending);
                    // Both branches reverse the same list in place and differ only in the flag and
                    // icon, so the flag matches the order only while nothing else reorders the
                    // list.
                    Collections.reverse(list);
                } else {
                    movieView.descending = true;
                    Collections.reverse(list);
                    button.setBackgroundResource(R.drawable.descending);
                }
                // The adapter is told the data changed after the in-place reversal so the list is
                // redrawn.
                movieView.seriesAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Log.e(MovieView.TAG, e.toString());
        }
    }
}
