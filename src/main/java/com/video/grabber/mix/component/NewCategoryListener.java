/*
 * Handles the neutral button: hands the shared Movie to the detail fragment's add-category dialog,
 * then dismisses the category chooser.
 */
package com.video.grabber.mix.component;

import android.content.DialogInterface;
import android.util.Log;

import by.oblenex.grabber.mix.model.Movie;

class NewCategoryListener implements DialogInterface.OnClickListener {

    private final Movie movie;
    final CategoryDialogTask parent;

    NewCategoryListener(CategoryDialogTask parent, Movie movie) {
        this.parent = parent;
        this.movie = movie;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // If showAddCategoryDialog throws, the error is logged and the explicit dismiss is
            // skipped.
            parent.parent.showAddCategoryDialog(movie);
            dialog.dismiss();
        } catch (Exception e) {
            Log.e(MovieDetailFragment.TAG, e.toString());
        }

    }
}
