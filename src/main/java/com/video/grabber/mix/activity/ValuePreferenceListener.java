/*
 * Shows the main tab label that matches the new value as the summary; it does not set hasChanges,
 * and it always accepts.
 */
package com.video.grabber.mix.activity;

import android.preference.Preference;

class ValuePreferenceListener implements Preference.OnPreferenceChangeListener {

    final Preferences preferences;

    ValuePreferenceListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        preference.setSummary(preferences.getMainTabLabel(newValue.toString()));
        return true;
    }
}
