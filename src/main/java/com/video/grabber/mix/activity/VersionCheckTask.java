/*
 * Update check task whose result map feeds the random view. A list under infringement_movies goes
 * to the application's blocked prefixes, and app_version is compared with the installed version to
 * show or hide a new-version note.
 */
package com.video.grabber.mix.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import by.oblenex.grabber.mix.update.UpdateCheckTask;

import com.video.grabber.mix.R;

import java.util.List;
import java.util.Map;

class VersionCheckTask extends UpdateCheckTask {

    final RandomView view;

    VersionCheckTask(RandomView view, Context context, boolean waitDelay) {
        super(context, waitDelay);
        this.view = view;
    }

    @Override
    protected void deliverResult(Map map) {
        // The superclass handles the map first; a null map skips everything below.
        super.deliverResult(map);
        if (map != null) {
            try {
                if (view.app != null && map.get("infringement_movies") != null) {
                    view.app.setBlockedPrefixes((List<String>) map.get("infringement_movies"));
                }

                // A missing app_version makes startsWith throw, which is only logged after the
                // blocked prefixes have already been set.
                String versionTag = (String) map.get("app_version");
                String apkUrl = (String) map.get("app_url");
                // Tags that start with "nlk" skip the version check and leave the info text as it
                // is.
                if (!versionTag.startsWith("nlk")) {
                    PackageManager manager = view.context.getPackageManager();
                    PackageInfo info = manager.getPackageInfo(view.context.getPackageName(), 0);
                    String version = info.versionName;
                    // Compared part by part as numbers, so "1.10" is newer than "1.9".
                    if (compareVersions(version, versionTag) < 0) {
                        // The apk URL is shown only when present; the new-version text is shown
                        // either way.
                        if (apkUrl != null) {
                            view.showMessage(apkUrl);
                        }
                        String message = view.getString(R.string.has_new_version);
                        view.showInfoText(message + " " + versionTag);
                    } else {
                        // An installed version equal to or newer than the tag hides the info text.
                        view.hideInfoText();
                    }
                }
            } catch (Exception e) {
                Log.e(RandomView.TAG, e.toString());
            }
        }
    }
}
