package com.taldetra.mob.android.scheduler;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Launch state and page tracking.
 */
public class LaunchTracker {
    private static final String TAG = "LaunchTracker";

    /**
     * Returns 1 on the first launch, 2 on the first launch after an upgrade and 0 otherwise; the
     * version seen is kept in preferences.
     */
    public static int getLaunchState( Context context ) {
        int version = 0;
        try {
            version = context.getPackageManager().getPackageInfo( context.getPackageName(), 0 ).versionCode;
        } catch( Exception e ) {
            Log.e( TAG, e.toString() );
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context );
        int seen = prefs.getInt( "app_version_code", -1 );
        if( seen != version ) {
            prefs.edit().putInt( "app_version_code", version ).commit();
        }
        return seen == -1 ? 1 : seen < version ? 2 : 0;
    }

    /**
     * Page tracking is not kept; title may be null.
     */
    public static void trackPage( Context context, String page ) {
    }
}
