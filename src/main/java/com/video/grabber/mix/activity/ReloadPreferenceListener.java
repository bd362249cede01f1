/*
 * Handles a language change on the preferences screen. The summary shows the language label, the
 * application switches language, providers are reset, and Preferences is started again.
 */
package com.video.grabber.mix.activity;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import com.video.grabber.mix.GrabVideoApplication;

class ReloadPreferenceListener implements Preference.OnPreferenceChangeListener {

    final Preferences preferences;
    private final Context context;
    private final GrabVideoApplication application;

    ReloadPreferenceListener(Preferences preferences, GrabVideoApplication application, Context context) {
        this.preferences = preferences;
        this.application = application;
        this.context = context;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        preference.setSummary(preferences.getLanguageLabel(newValue.toString()));
        application.setLanguage(newValue.toString());
        preferences.resetProviders();

        Intent i = new Intent(context, Preferences.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing Preferences in the task, and
        // the extra has_changes is passed as true.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("has_changes", true);
        preferences.startActivity(i);
        // The change is always accepted.
        return true;
    }
}
