/*
 * Records the tapped category in the shared Movie. `which` is used as an index into the list that
 * CategoryDialogTask stored on the detail fragment.
 */
package com.video.grabber.mix.component;

import android.content.DialogInterface;
import android.util.Log;

import by.oblenex.grabber.mix.model.MediaGroup;
import by.oblenex.grabber.mix.model.Movie;

class CategorySelectListener implements DialogInterface.OnClickListener {

    private final Movie movie;
    final CategoryDialogTask parent;

    CategorySelectListener(CategoryDialogTask parent, Movie movie) {
        this.parent = parent;
        this.movie = movie;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An out-of-range index or a wrong element type is logged, and the previous id stays.
        try {
            movie.setCategoryId(((MediaGroup) parent.parent.resultList.get(which)).getId());
        } catch (Exception e) {
            Log.e(MovieDetailFragment.TAG, e.toString());
        }
    }
}
