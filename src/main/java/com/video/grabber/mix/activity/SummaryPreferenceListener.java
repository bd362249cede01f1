/*
 * Sets the summary of this preference and of updateScreen to the same enabled label, marks the
 * screen as changed, then calls refreshContent; the change is always accepted.
 */
package com.video.grabber.mix.activity;

import android.preference.Preference;

class SummaryPreferenceListener implements Preference.OnPreferenceChangeListener {

    final Preferences preferences;

    SummaryPreferenceListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        preference.setSummary(preferences.getEnabledLabel(newValue));
        preferences.updateScreen.setSummary(preferences.getEnabledLabel(newValue));
        preferences.hasChanges = true;
        preferences.refreshContent();
        return true;
    }
}
