/*
 * Handles the anonymous URL preference. The label from getAnonimousLabel for the new value becomes
 * the summary, the URL is passed to the application with setAnonymousUrl, and the screen is marked
 * as changed.
 */
package com.video.grabber.mix.activity;

import android.preference.Preference;

import com.video.grabber.mix.GrabVideoApplication;

class LanguagePreferenceListener implements Preference.OnPreferenceChangeListener {

    private final GrabVideoApplication application;
    final Preferences preferences;

    LanguagePreferenceListener(Preferences preferences, GrabVideoApplication application) {
        this.preferences = preferences;
        this.application = application;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        preference.setSummary(preferences.getAnonimousLabel(newValue.toString()));
        application.setAnonymousUrl(newValue.toString());
        preferences.hasChanges = true;
        // The change is always accepted.
        return true;
    }
}
