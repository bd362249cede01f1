package com.video.grabber.mix.component;

import android.content.Context;

import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.update.AsyncLoadTask;

import java.util.List;

/**
 * After the delete finishes, the fragment rebuilds its view through loadContent; the returned list is
 * ignored. Started from the favourites' "delete all", DELETE_ALL is followed by deleting every
 * folder still listed.
 */
class DeleteAllTask extends AsyncLoadTask {

	final DeleteMovieListener owner;
	final DeleteAllClickListener clickOwner;

	DeleteAllTask(DeleteMovieListener owner, Context activity, DbAction action, ListType category, boolean delete) {
		super(activity, action, category, delete);
		this.owner = owner;
		this.clickOwner = null;
	}

	DeleteAllTask(DeleteAllClickListener owner, Context context, DbAction action, ListType listType, boolean showProgress) {
		super(context, action, listType, showProgress);
		this.owner = null;
		this.clickOwner = owner;
	}

	protected void onMovieDeleted(List movies) {
		// reload data
		owner.owner.loadContent();
	}

	protected void onDeletedAll(List result) {
		clickOwner.owner.deleteAllItems();
	}

	@Override
	protected void onPostExecute(Object result) {
		if (owner != null) {
			onMovieDeleted((List) result);
		} else {
			onDeletedAll((List) result);
		}
	}
}
