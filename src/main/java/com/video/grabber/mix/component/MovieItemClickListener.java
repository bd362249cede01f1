/*
 * Handles a grid item tap: looks up the tapped Movie and the adapter's cached drawable at the same
 * index, then opens the details screen, passing the bitmap when one is cached.
 */
package com.video.grabber.mix.component;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import by.oblenex.grabber.mix.model.Movie;

class MovieItemClickListener implements AdapterView.OnItemClickListener {

    final MovieGridFragment parent;

    MovieItemClickListener(MovieGridFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        try {
            Movie selectedItem = (Movie) parent.gridView.getItemAtPosition(index);
            Bitmap cachedBitmap = null;
            // The cache is looked up by position. A missing entry gives null and the details open
            // without an image. A drawable that is not a BitmapDrawable throws, which is logged,
            // and nothing opens.
            Object cached = parent.adapter.getCache().get(index);
            if (cached != null) {
                cachedBitmap = ((BitmapDrawable) cached).getBitmap();
            }
            parent.openMovieDetails(selectedItem, cachedBitmap);
        } catch (Exception e) {
            Log.e(MovieGridFragment.TAG, e.toString());
        }
    }
}
