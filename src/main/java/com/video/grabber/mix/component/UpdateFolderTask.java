/*
 * Database task for renaming a folder. Once it finishes, it reaches the fragment through the
 * listener's owner and refreshes it without checking the result list.
 */
package com.video.grabber.mix.component;

import android.content.Context;

import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.update.DbTask;

import java.util.List;

class UpdateFolderTask extends DbTask {
  final UpdateFolderClickListener owner;

  UpdateFolderTask(UpdateFolderClickListener owner, Context context, DbAction action, boolean showProgress) {
    super(context, action, showProgress);
    this.owner = owner;
  }

  protected void onFolderUpdated(List result) {
    owner.owner.refresh();
  }

  @Override
  protected void onPostExecute(Object o) {
    onFolderUpdated((List) o);
  }
}
