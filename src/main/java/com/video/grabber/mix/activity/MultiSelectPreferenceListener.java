/*
 * Handles the provider multi-select preference. The encoded value is split by parseValues and
 * joined into a readable summary.
 */
package com.video.grabber.mix.activity;

import android.preference.Preference;

import by.oblenex.grabber.mix.component.MultiSelectListPreference;

import java.util.List;

class MultiSelectPreferenceListener implements Preference.OnPreferenceChangeListener {

    final Preferences preferences;

    MultiSelectPreferenceListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        MultiSelectListPreference pref = (MultiSelectListPreference) preference;
        String[] selectedValues = MultiSelectListPreference.parseValues(newValue.toString());

        preference.setSummary(preferences.joinValues(selectedValues));
        // The raw newValue, not the parsed array, is what saveProviders receives; the edit is then
        // flagged and always accepted.
        preferences.saveProviders(newValue);
        preferences.hasChanges = true;
        return true;
    }
}
