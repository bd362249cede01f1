/*
 * Each tap is passed straight on, so MovieListFragment2 receives nothing but the row index and has
 * to resolve the item itself.
 */
package com.video.grabber.mix.component;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards list taps to MovieListFragment2.openCatalogItem using only the position.
 */
class SeriesClickForwarder implements AdapterView.OnItemClickListener {
    final MovieListFragment2 fragment;

    SeriesClickForwarder(MovieListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.openCatalogItem(position);
    }
}
