/*
 * Handles a notifications toggle. The summary shows the enabled label, setNotificationsEnabled
 * receives the raw value, and the screen is marked as changed; the change is always accepted.
 */
package com.video.grabber.mix.activity;

import android.preference.Preference;

class SelectPreferenceListener implements Preference.OnPreferenceChangeListener {

    final Preferences preferences;

    SelectPreferenceListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        preference.setSummary(preferences.getEnabledLabel(newValue));
        preferences.setNotificationsEnabled(newValue);
        preferences.hasChanges = true;
        return true;
    }
}
