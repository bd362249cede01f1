/*
 * Handles taps in the notification history list. Position 0, or a view with id -99, runs the
 * scheduler job for the list's task class. Any other row opens the intent stored in its
 * notification row and, if the row is new and a database is set, marks it as old.
 */
package com.video.grabber.mix.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.video.grabber.mix.R;

class NotificationItemClickListener implements AdapterView.OnItemClickListener {

    final NotificationHistoryView listView;

    NotificationItemClickListener(NotificationHistoryView view) {
        this.listView = view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        if (view.getId() == -99 || position == 0) {
            TextView tv = (TextView) view;
            // This branch returns right after running the job, so no row lookup or status change
            // happens for it.
            com.taldetra.mob.android.scheduler.SchedulerManager.getInstance().runJob(listView, listView.taskClass, 0L);
            return;
        }

        try {
            com.taldetra.mob.android.scheduler.db.NotificationRow row =
                    (com.taldetra.mob.android.scheduler.db.NotificationRow) listView.headerAdapter.getItem(position);
            // Rows with no item, or whose getTarget() is null, are ignored.
            if (null == row || null == row.getTarget()) {
                return;
            }
            Log.i("D", row.getColor());

            // open the activity of the notification
            Intent newIntent = com.taldetra.mob.android.scheduler.db.NotificationRow.parseIntent(row.getIntent());
            // Rows whose intent has this action open nothing and are left unchanged, even when
            // their status is still new.
            if ("taldetra-scheduler.nothing".equals(newIntent.getAction())) {
                return;
            }

            // startActivity runs before the status update, so if it throws, the row keeps its new
            // status and the error is only logged.
            listView.startActivity(newIntent);

            // set notification as viewed
            if (row.getStatus() != null && row.getStatus().equals("new")) {
                // Without a database the row is opened but not updated.
                if (listView.database != null) {
                    String whiteColor = listView.getResources().getString(R.color.white);
                    row.setColor(whiteColor);
                    row.setBadge(null);
                    row.setStatus("old");
                    // The stored row is deleted by id, then the object, now white with no badge
                    // and status old, is saved again.
                    com.taldetra.mob.android.scheduler.db.NotificationRow.delete(listView.database, row.getId());
                    row.save(listView.database);
                }
            }
        } catch (Exception e) {
            // Any failure, including a bad stored intent, is logged with its stack trace.
            Log.e("taldetra-scheduler", "error on setOnItemClickListener", e);
        }
    }
}
