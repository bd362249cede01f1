/*
 * Background load task whose result, a list of strings, decides whether the random view's pager is
 * rebuilt and a completion toast is shown.
 */
package com.video.grabber.mix.activity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.update.AsyncLoadTask;

import com.video.grabber.mix.R;

import java.util.List;

class MigrationTask extends AsyncLoadTask {

    final RandomView view;

    MigrationTask(RandomView view, Context context, DbAction action, ListType type, boolean waitDelay) {
        super(context, action, type, waitDelay);
        this.view = view;
    }

    protected void showMigrationResult(List<String> data) {
        // The superclass handler runs first with the same data, before the pager is touched.
        super.onPostExecute(data);
        // A null or empty list skips both the pager rebuild and the toast; errors while rebuilding
        // are only logged.
        if (data != null && !data.isEmpty()) {
            try {
                view.setupPager();
                Toast toast = Toast.makeText(context, R.string.migration_complete, Toast.LENGTH_LONG);
                toast.show();
            } catch (Exception e) {
                Log.e(RandomView.TAG, e.toString());
            }
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // A result that is not a list throws ClassCastException here, outside the try block.
        List<String> data = (List<String>) result;
        showMigrationResult(data);
    }
}
