/*
 * Handles the negative button of the favourite-category dialog by setting the shared Movie's
 * category id to null. The other dialog listeners write to the same Movie object.
 */
package com.video.grabber.mix.component;

import android.content.DialogInterface;

import by.oblenex.grabber.mix.model.Movie;

class CancelFavoriteListener implements DialogInterface.OnClickListener {

    private final Movie movie;
    final CategoryDialogTask parent;

    CancelFavoriteListener(CategoryDialogTask parent, Movie movie) {
        this.parent = parent;
        this.movie = movie;
    }

    /**
     * Clears the category preset by CategoryDialogTask.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        movie.setCategoryId(null);
    }
}
