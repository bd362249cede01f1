/*
 * Stand-in for the app store's licence check (com.amazon.android.Kiwi; no jar is served), written
 * from its callers: every activity forwards its lifecycle, onCreateDialog and onActivityResult here.
 * It answers "not paid": onCreate shows a not-licensed dialog through the activity's own
 * showDialog / onCreateDialog path, and the activity closes when that dialog is OK'd. Only a
 * test's own call to setPaidForTesting marks the copy paid.
 */
package com.amazon.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

public final class Kiwi {

	// Far from the small ids activities use for their own dialogs.
	private static final int DIALOG_NOT_LICENSED = 0x4b697769;

	private static boolean paid;

	private Kiwi() {
	}

	/**
	 * For tests only: nothing in the app calls this.
	 */
	public static void setPaidForTesting(boolean isPaid) {
		paid = isPaid;
	}

	public static void onCreate(Activity activity, boolean check) {
		if (!paid) {
			activity.showDialog(DIALOG_NOT_LICENSED);
		}
	}

	public static Dialog onCreateDialog(final Activity activity, int id) {
		if (id != DIALOG_NOT_LICENSED) {
			return null;
		}
		// Back does not dismiss it: the only way out is OK, which closes the activity.
		return new AlertDialog.Builder(activity)
				.setMessage("This copy of the application is not licensed.")
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				})
				.create();
	}

	/**
	 * Starts nothing, so no result is its own.
	 */
	public static boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public static void onStart(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}
}
