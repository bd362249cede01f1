/*
 * Extends the scheduler's notification history screen. On setup it takes the notification database
 * and the list's header adapter, reads a class from the "taskClass" extra of the launching intent,
 * and sets a NotificationItemClickListener on the list when an adapter was found. On restart, if
 * both the database and the adapter were obtained, it runs the scheduler job for that class with
 * 0L and then repeats the setup. Kiwi receives the lifecycle callbacks, as in the app's other
 * activities.
 */
package com.video.grabber.mix.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.widget.HeaderViewListAdapter;

import com.amazon.android.Kiwi;
import com.taldetra.mob.android.scheduler.db.NotificationDatabase;
import com.taldetra.mob.android.scheduler.ui.NotificationHistoryActivity;

public class NotificationHistoryView extends NotificationHistoryActivity {

	private static final String TAG = NotificationHistoryView.class.getSimpleName();
	private String text = "";
	SQLiteDatabase database;
	HeaderViewListAdapter headerAdapter;
	Class taskClass;

	private void initialize() {
		try {
			database = NotificationDatabase.getDatabase(this);
			getListView().setDrawingCacheEnabled(false);
			// A ListView reports a HeaderViewListAdapter when headers or footers are present. Any
			// other adapter type throws here; the error is logged and headerAdapter stays null, so
			// no click listener is set and onRestart skips its work.
			headerAdapter = (HeaderViewListAdapter) getListView().getAdapter();
			Intent intent = getIntent();
			// The cast yields null when the intent has no "taskClass" extra.
			taskClass = (Class) intent.getSerializableExtra("taskClass");
			if (headerAdapter != null) {
				getListView().setOnItemClickListener(new NotificationItemClickListener(this));
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreateNotificationHistoryView(savedInstanceState);
		Kiwi.onCreate(this, true);
	}

	private void onCreateNotificationHistoryView(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialize();
	}

	@Override
	public void onPause() {
		super.onPause();
		Kiwi.onPause(this);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = Kiwi.onCreateDialog(this, id);
		if (dialog != null) {
			return dialog;
		}
		return super.onCreateDialog(id);
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = Kiwi.onCreateDialog(this, id);
		if (dialog != null) {
			return dialog;
		}
		return super.onCreateDialog(id, args);
	}

	@Override
	public void onResume() {
		super.onResume();
		Kiwi.onResume(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		Kiwi.onStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		Kiwi.onStop(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Kiwi.onDestroy(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (!Kiwi.onActivityResult(this, requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onRestart() {
		try {
			super.onRestart();
			// Both fields are set only after a setup that succeeded at least that far. This keeps
			// the job from running for a screen that never initialized.
			if (headerAdapter != null && database != null) {
				com.taldetra.mob.android.scheduler.SchedulerManager.getInstance().runJob(this, taskClass, 0L);
				// Setup runs again after the job, so it reads the list's current adapter and sets
				// a fresh click listener.
				initialize();
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

}
