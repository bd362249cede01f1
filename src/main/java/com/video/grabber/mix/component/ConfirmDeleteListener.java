package com.video.grabber.mix.component;

import android.content.DialogInterface;

import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.model.Movie;

/**
 * Copies the adapter's movies (all the list shows) into an array and deletes them by id from the
 * fragment's current category.
 */
class ConfirmDeleteListener implements DialogInterface.OnClickListener {

	final MovieListFragment owner;

	ConfirmDeleteListener(MovieListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Movie[] movies = new Movie[owner.movieAdapter.getMovies().size()];
		int i = 0;
		for (Object movie : owner.movieAdapter.getMovies()) {
			movies[i] = (Movie) movie;
			i++;
		}

		new DeleteTask(this, owner.activity, DbAction.DELETE_BY_ID, owner.category, true).execute(movies);
	}
}
