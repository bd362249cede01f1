/*
 * Preference dialog that clears the recent search suggestions when the positive button is pressed.
 * It also stores whether the dialog was confirmed as the preference's boolean value.
 */
package com.video.grabber.mix.component;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.provider.SearchRecentSuggestions;
import android.util.AttributeSet;

import com.video.grabber.mix.R;

public class OptionDialogSearchHistory extends DialogPreference {
	private Context context;

	public OptionDialogSearchHistory(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		setNegativeButtonText(R.string.cancle_btn);
	}

	protected void onDialogClosed(boolean positiveResult) {

		super.onDialogClosed(positiveResult);
		// Stores true after the positive button, and false after cancel or dismiss.
		persistBoolean(positiveResult);

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// records the button, which onDialogClosed reads
		super.onClick(dialog, which);
		// clear history
		if (which == DialogInterface.BUTTON_POSITIVE) {

			// The authority and mode must match those the suggestion provider is configured with,
			// or the clear will not reach its data.
			SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
					context, "com.video.grabber.mix.search.RecentSuggestionProvider",
					1);
			suggestions.clearHistory();
		}
	}
}
