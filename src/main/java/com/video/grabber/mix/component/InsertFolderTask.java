/*
 * Database task for inserting a folder from the add dialog. When it finishes, it shows an error
 * toast for a null or empty result and a success toast otherwise, then refreshes the fragment
 * through the listener's owner either way.
 */
package com.video.grabber.mix.component;

import android.content.Context;
import android.widget.Toast;

import com.video.grabber.mix.R;
import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.update.DbTask;

import java.util.List;

class InsertFolderTask extends DbTask {
  final InsertFolderClickListener owner;

  InsertFolderTask(InsertFolderClickListener owner, Context context, DbAction dbAction, boolean showProgress) {
    super(context, dbAction, showProgress);
    this.owner = owner;
  }

  protected void onFolderInserted(List data) {
    if(data == null || data.isEmpty()){
      Toast.makeText(context, R.string.error_insert_new_category, Toast.LENGTH_SHORT).show();
    }else{
      Toast.makeText(context, R.string.done_insert_new_category, Toast.LENGTH_SHORT).show();
    }

    owner.owner.refresh();
  }

  @Override
  protected void onPostExecute(Object o) {
    onFolderInserted((List) o);
  }
}
