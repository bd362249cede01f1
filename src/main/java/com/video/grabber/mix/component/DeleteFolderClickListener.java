/*
 * Positive-button handler for the delete-folder dialog. It holds the folder chosen when the dialog
 * was built, and a click runs DELETE_FOLDER on just that folder through a DeleteFolderConfirmTask,
 * which refreshes the fragment when done.
 */
package com.video.grabber.mix.component;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.model.MediaGroup;
import by.oblenex.grabber.mix.update.DbTask;

class DeleteFolderClickListener implements DialogInterface.OnClickListener {
  final FavoriteCatalogFragment owner;
  private final Context context;
  private final MediaGroup item;

  DeleteFolderClickListener(FavoriteCatalogFragment owner, Context context, MediaGroup item) {
    this.owner = owner;
    this.context = context;
    this.item = item;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    try {
      DbTask dbTask = new DeleteFolderConfirmTask(this, this.context, DbAction.DELETE_FOLDER, true);
      dbTask.execute(new MediaGroup[]{this.item});
    }catch (Exception e){
      // A failure while starting the task is logged under the fragment's tag instead of being
      // thrown.
      Log.e(FavoriteCatalogFragment.TAG, e.toString());
    }
  }
}
