/*
 * Sets the movie's list type to FAVORITE before calling deleteMovie, because deleteMovie passes
 * that list type to its delete task; exceptions are only logged.
 */
package com.video.grabber.mix.component;

import android.util.Log;
import android.view.View;

import by.oblenex.grabber.mix.db.ListType;

class RemoveFavoriteClickListener implements View.OnClickListener{
    final MovieDetailFragment fragment;

    RemoveFavoriteClickListener(MovieDetailFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            fragment.movie.setListType(ListType.FAVORITE);
            fragment.deleteMovie(fragment.movie);
        } catch (Exception ex) {
            Log.e(MovieDetailFragment.TAG, ex.toString());
        }
    }
}
