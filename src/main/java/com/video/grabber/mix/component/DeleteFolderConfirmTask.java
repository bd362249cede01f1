/*
 * Database task for deleting one folder from the delete dialog. When it finishes it reaches the
 * fragment through the listener's owner and refreshes it, ignoring the returned list.
 */
package com.video.grabber.mix.component;

import android.content.Context;

import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.update.DbTask;

import java.util.List;

class DeleteFolderConfirmTask extends DbTask {
  final DeleteFolderClickListener owner;

  DeleteFolderConfirmTask(DeleteFolderClickListener owner, Context context, DbAction action, boolean showProgress) {
    super(context, action, showProgress);
    this.owner = owner;
  }

  protected void onFolderDeleted(List result) {
    owner.owner.refresh();
  }

  @Override
  protected void onPostExecute(Object o) {
    onFolderDeleted((List) o);
  }
}
