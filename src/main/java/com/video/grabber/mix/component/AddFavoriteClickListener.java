/*
 * Marks the fragment's movie as FAVORITE and opens the category dialog through loadMovieCategories
 * with nothing preselected; any exception is only logged.
 */
package com.video.grabber.mix.component;

import android.util.Log;
import android.view.View;

import by.oblenex.grabber.mix.db.ListType;

class AddFavoriteClickListener implements View.OnClickListener {
    final MovieDetailFragment fragment;

    AddFavoriteClickListener(MovieDetailFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            fragment.movie.setListType(ListType.FAVORITE);
            fragment.loadMovieCategories(fragment.movie, null);
        } catch (Exception ex) {
            Log.e(MovieDetailFragment.TAG, ex.toString());
        }
    }
}
