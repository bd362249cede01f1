/*
 * Text loading task for the preferences screen whose outcome sets the proxy settings.
 */
package com.video.grabber.mix.activity;

import android.content.Context;

import com.video.grabber.mix.task.TextLoadTask;

class PreferencesLoader extends TextLoadTask {

    final Preferences preferences;

    PreferencesLoader(Preferences preferences, Context context, boolean waitDelay) {
        super(context, waitDelay);
        this.preferences = preferences;
    }

    @Override
    protected void deliverText(String text) {
        // After the superclass handles the text, a non-null text calls saveProxySettings(true,
        // false) and a null text calls saveProxySettings(false, true).
        super.deliverText(text);
        if (text != null) {
            preferences.saveProxySettings(true, false);
        } else {
            preferences.saveProxySettings(false, true);
        }
    }
}
