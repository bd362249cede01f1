/*
 * An action-bar action that, when performed, starts its stored Intent from its stored Context. If
 * no activity can handle the Intent, the ActivityNotFoundException is caught and a short toast
 * shows a localized not-found message instead.
 */
package com.markupartist.android.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

public class IntentAction extends AbstractAction {

	private Context context;
	private Intent intent;

	/**
	 * @param context
	 * @param intent
	 * @param drawable
	 *            the action's icon.
	 */
	public IntentAction(Context context, Intent intent, int drawable) {
		super(drawable);
		this.context = context;
		this.intent = intent;
	}

	@Override
	public void performAction(View view) {
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast
					.makeText(context, context
							.getText(R.string.actionbar_activity_not_found),
							Toast.LENGTH_SHORT).show();
		}
	}

}
