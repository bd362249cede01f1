package com.video.grabber.mix.component;

import android.content.Context;

import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.update.AsyncLoadTask;

import java.util.List;

/**
 * After the delete finishes, the fragment rebuilds its view through initView; the returned list is
 * ignored.
 */
class DeleteAllTask extends AsyncLoadTask {

	final DeleteMovieListener owner;

	DeleteAllTask(DeleteMovieListener owner, Context activity, DbAction action, ListType category, boolean delete) {
		super(activity, action, category, delete);
		this.owner = owner;
	}

	protected void onMovieDeleted(List movies) {
		// reload data
		owner.owner.initView();
	}

	@Override
	protected void onPostExecute(Object result) {
		onMovieDeleted((List) result);
	}
}
