/*
 * Reacts to edits of the proxy port preference by showing the new port in the summary as "port: "
 * followed by the value.
 */
package com.video.grabber.mix.activity;

import android.preference.Preference;

class PortPreferenceListener implements Preference.OnPreferenceChangeListener {

    final Preferences preferences;

    PortPreferenceListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        pref.setSummary("port: " + newValue.toString());
        // While the proxy checkbox is checked, a new port turns the saved proxy setting off and
        // marks the screen as changed; the edit is always accepted.
        if (preferences.proxyPrefer.isChecked()) {
            // Stores the proxy as off and drops it from the connections.
            preferences.saveProxySettings(false, false);
            preferences.hasChanges = true;
        }
        return true;
    }
}
