/*
 * Validates turning the proxy on: both the host and port texts are needed, otherwise an error
 * toast appears and the change is refused.
 */
package com.video.grabber.mix.activity;

import android.content.Context;
import android.preference.Preference;
import android.widget.Toast;

import com.video.grabber.mix.R;

class ProxyPreferenceListener implements Preference.OnPreferenceChangeListener {

    final Preferences preferences;
    private final Context context;

    ProxyPreferenceListener(Preferences preferences, Context context) {
        this.preferences = preferences;
        this.context = context;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        boolean accepted = true;
        // parseBoolean gives true only for the text "true" in any case, so every other value is
        // handled as turning the proxy off.
        boolean isTrue = Boolean.parseBoolean(newValue.toString());
        if (isTrue) {
            String host = preferences.hostPrefer.getText();
            String port = preferences.portPrefer.getText();
            // A null or empty host or port makes the listener return false, so the preference
            // keeps its old value.
            if (host == null || host.length() <= 0 || port == null || port.length() <= 0) {
                Toast.makeText(context, context.getText(R.string.error_proxy), Toast.LENGTH_SHORT).show();
                accepted = false;
            } else {
                preferences.hasChanges = true;
                // Only an accepted switch-on sets hasChanges before onProxyEnabledChanged runs.
                preferences.onProxyEnabledChanged(isTrue);
            }
        } else {
            // Turning the proxy off is always accepted and does not set hasChanges; it is stored
            // and dropped from the connections at once.
            preferences.onProxyEnabledChanged(isTrue);
        }
        return accepted;
    }
}
