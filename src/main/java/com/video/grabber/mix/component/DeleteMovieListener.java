/*
 * Dialog button handler that deletes one movie. A click starts a DeleteAllTask with DELETE_BY_ID
 * over ListType.ALL for just that movie. When the task finishes it calls back through this
 * listener, and the fragment reloads via loadContent. A failure to start the task is only logged.
 */
package com.video.grabber.mix.component;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.model.Movie;

class DeleteMovieListener implements DialogInterface.OnClickListener {

	final MovieListFragment owner;

	private final Context context;
	private final Movie movie;

	DeleteMovieListener(MovieListFragment owner, Context context, Movie movie) {
		this.owner = owner;
		this.context = context;
		this.movie = movie;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			DeleteAllTask task = new DeleteAllTask(this, context, DbAction.DELETE_BY_ID, ListType.ALL, true);
			task.execute(new Movie[] { movie });
		} catch (Exception e) {
			Log.e(MovieListFragment.TAG, e.toString());
		}
	}
}
