/*
 * Shows the quality label that matches the new value as the summary and marks the screen as
 * changed; the change is always accepted.
 */
package com.video.grabber.mix.activity;

import android.preference.Preference;

class SummaryTextPreferenceListener implements Preference.OnPreferenceChangeListener {

    final Preferences preferences;

    SummaryTextPreferenceListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        preference.setSummary(preferences.getQualityLabel(newValue.toString()));
        preferences.hasChanges = true;
        return true;
    }
}
