package com.video.grabber.mix.activity;

import android.view.View;

import com.markupartist.android.widget.b;
import com.video.grabber.mix.R;

  /**
   * Its click calls the list activity's refresh.
   */
  class DeleteAllAction
    implements b
  {
    final MovieListActivity activity;

    DeleteAllAction(MovieListActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public int a() {
      return R.drawable.delete_all;
    }

    @Override
    public void a(View view) {
      this.activity.refresh();
    }
  }
