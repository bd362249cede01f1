/*
 * Handles a user agent choice. The new value is parsed as an int index, shown through getUserAgent
 * as the summary, applied to the application and flagged as a change.
 */
package com.video.grabber.mix.activity;

import android.preference.Preference;

import com.video.grabber.mix.GrabVideoApplication;

class IntPreferenceListener implements Preference.OnPreferenceChangeListener {

    final Preferences preferences;
    private final GrabVideoApplication application;

    IntPreferenceListener(Preferences preferences, GrabVideoApplication application) {
        this.preferences = preferences;
        this.application = application;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // A value that is not an integer throws NumberFormatException here, before anything is
        // applied or flagged.
        preference.setSummary(preferences.getUserAgent(Integer.parseInt(newValue.toString())));
        application.applyUserAgent(Integer.parseInt(newValue.toString()));
        preferences.hasChanges = true;
        return true;
    }
}
