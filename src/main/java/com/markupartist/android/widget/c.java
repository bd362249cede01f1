package com.markupartist.android.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.markupartist.android.widget.a.d;

public class c extends a_2 {

	private Context a;
	private Intent b;

	/**
	 * @param context
	 * @param intent
	 * @param itemId
	 *            to uniquely identify the item.
	 */
	public c(Context context, Intent intent, int itemId) {
		super(itemId);
		this.a = context;
		this.b = intent;
	}

	@Override
	public void a(View view) {
		try {
			// The intent is used as given. A context that is not an activity needs
			// FLAG_ACTIVITY_NEW_TASK set on it.
			a.startActivity(b);
		} catch (ActivityNotFoundException e) {
			// Only a missing target activity is caught and shown as a short toast. Other
			// exceptions propagate.
			Toast
					.makeText(a, a
							.getText(d.actionbar_activity_not_found),
							Toast.LENGTH_SHORT).show();
		}
	}

}
