/*
 * Database task used by deleteAllItems to delete all listed folders in one run. On completion it
 * refreshes the owning fragment directly and does not look at the result list.
 */
package com.video.grabber.mix.component;

import android.content.Context;

import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.update.DbTask;

import java.util.List;

class DeleteFolderTask extends DbTask {
  final FavoriteCatalogFragment owner;

  DeleteFolderTask(FavoriteCatalogFragment owner, Context context, DbAction action, boolean showProgress) {
    super(context, action, showProgress);
    this.owner = owner;
  }

  protected void refreshAfterDelete(List result) {
    owner.refresh();
  }

  @Override
  protected void onPostExecute(Object o) {
    refreshAfterDelete((List) o);
  }
}
