package com.video.grabber.mix.component;

import android.content.Context;

import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.update.AsyncLoadTask;

import java.util.List;

/**
 * Second step of clearing favourites: after DELETE_ALL finishes, every folder still listed is
 * deleted. The result is not used.
 */
class DeleteAllTask extends AsyncLoadTask {
  final DeleteAllClickListener owner;

  DeleteAllTask(DeleteAllClickListener owner, Context context, DbAction action, ListType listType, boolean showProgress) {
    super(context, action, listType, showProgress);
    this.owner = owner;
  }

  protected void onDeletedAll(List result) {
    owner.owner.deleteAllItems();
  }

  @Override
  protected void onPostExecute(Object o) {
    onDeletedAll((List) o);
  }
}
