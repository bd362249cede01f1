/*
 * Shows the enabled label for the new value as the summary and marks the screen as changed; it
 * stores nothing itself and always accepts.
 */
package com.video.grabber.mix.activity;

import android.preference.Preference;

class SummaryOnlyPreferenceListener implements Preference.OnPreferenceChangeListener {

    final Preferences preferences;

    SummaryOnlyPreferenceListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        preference.setSummary(preferences.getEnabledLabel(newValue));
        preferences.hasChanges = true;
        return true;
    }
}
