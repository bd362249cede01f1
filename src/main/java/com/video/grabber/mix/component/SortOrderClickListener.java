package com.video.grabber.mix.component;

import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.video.grabber.mix.R;

class SortOrderClickListener implements View.OnClickListener {

    final MovieDetailFragment parent;

    SortOrderClickListener(MovieDetailFragment parent) {
        this.parent = parent;
    }

    /**
     * firstLoad also serves as the sort direction. reverseSeries() receives the value before the flip. true
     * switches the icon to ascending, false to descending.
     */
    @Override
    public void onClick(View view) {
        try {
            ImageButton imageButton = (ImageButton) view;
            parent.seriesFragment.reverseSeries(parent.firstLoad);

            if (parent.firstLoad) {
                parent.firstLoad = false;
                imageButton.setBackgroundResource(R.drawable.ascending);
            } else {
                parent.firstLoad = true;
                imageButton.setBackgroundResource(R.drawable.descending);
            }
        } catch (Exception e) {
            Log.e(MovieDetailFragment.TAG, e.toString());
        }
    }
}
