/*
 * Preference dialog whose positive button starts an UpdateCheckTask against the update URL from
 * string resources. It stores whether the dialog was confirmed as the preference's boolean value.
 */
package com.video.grabber.mix.component;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import com.video.grabber.mix.R;

public class OptionDialogUpdate extends DialogPreference {
	Context context;
	 
    public OptionDialogUpdate(Context context, AttributeSet attrs) {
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
		// check for an update
		if (which == DialogInterface.BUTTON_POSITIVE) {

			// The check runs as a task that receives this preference and the context.
			UpdateCheckTask update = new UpdateCheckTask(this, context, false);
			
			update.execute(context.getString(R.string.update_track_url));
		}
	}
}
