/*
 * Handles a tap on a list item by opening the series list for the tapped Seria. It acts only when
 * the item is non-null and has a URL; other taps do nothing.
 */
package com.video.grabber.mix.component;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import by.oblenex.grabber.mix.model.Seria;

class SeriaClickListener implements AdapterView.OnItemClickListener {

    final MovieDetailFragment parent;

    SeriaClickListener(MovieDetailFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        try {
            Seria selectedItem = (Seria) parent.getItemAtPosition(position);
            if (selectedItem != null) {
                if (selectedItem.getUrl() != null) {
                    this.parent.openSeriaList(selectedItem);
                }
            }
        } catch (Exception e) {
            Log.e(MovieDetailFragment.TAG, e.toString());
        }
    }
}
