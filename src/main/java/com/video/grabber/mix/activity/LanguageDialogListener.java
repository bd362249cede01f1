/*
 * Dialog click handler that picks a language by the clicked index, stores it under "languages" and
 * reloads the application's providers for it.
 */
package com.video.grabber.mix.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.video.grabber.mix.GrabVideoApplication;
import com.video.grabber.mix.R;

class LanguageDialogListener implements DialogInterface.OnClickListener {

    final RandomView view;
    private final GrabVideoApplication application;

    LanguageDialogListener(RandomView view, GrabVideoApplication application) {
        this.view = view;
        this.application = application;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // which indexes languagesValue, so the dialog items must be listed in the same order
            // as this array; an index out of range is caught and only logged.
            String[] params = view.getResources().getStringArray(R.array.languagesValue);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(view.getApplicationContext());

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("languages", params[which]);
            // commit writes synchronously, so the stored language is in place before the
            // application switches to it and reloads providers.
            editor.commit();

            application.setLanguage(params[which]);
            application.loadProviders(true);
        } catch (Exception e) {
            Log.e(RandomView.TAG, e.toString());
        }
    }
}
