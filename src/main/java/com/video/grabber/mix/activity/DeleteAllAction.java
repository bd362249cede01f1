/*
 * Action-bar button showing the delete_all icon. Clearing happens only inside the activity's
 * confirmClearAll.
 */
package com.video.grabber.mix.activity;

import android.view.View;

import com.markupartist.android.widget.Action;
import com.video.grabber.mix.R;

  /**
   * Its click asks the list activity to confirm clearing all.
   */
  class DeleteAllAction
    implements Action
  {
    final MovieListActivity activity;

    DeleteAllAction(MovieListActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public int getDrawable() {
      return R.drawable.delete_all;
    }

    @Override
    public void performAction(View view) {
      // No confirmation is shown here, and nothing is deleted here. Whether anything is cleared is
      // decided entirely by confirmClearAll.
      this.activity.confirmClearAll();
    }
  }
