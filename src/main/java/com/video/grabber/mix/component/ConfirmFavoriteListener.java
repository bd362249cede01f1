/*
 * Handles the OK button: the detail fragment inserts the movie with whatever category id the other
 * dialog listeners left on it.
 */
package com.video.grabber.mix.component;

import android.content.DialogInterface;
import android.util.Log;

import by.oblenex.grabber.mix.model.Movie;

class ConfirmFavoriteListener implements DialogInterface.OnClickListener {

    private final Movie movie;
    final CategoryDialogTask parent;

    ConfirmFavoriteListener(CategoryDialogTask parent, Movie movie) {
        this.parent = parent;
        this.movie = movie;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // If insertMovie throws, the error is logged and the explicit dismiss is skipped.
            parent.parent.insertMovie(movie);
            dialog.dismiss();
        } catch (Exception e) {
            Log.e(MovieDetailFragment.TAG, e.toString());
        }
    }
}
