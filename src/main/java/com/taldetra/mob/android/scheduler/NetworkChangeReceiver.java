/*
 * Tracks connectivity as a text label kept in the default SharedPreferences and restarts the
 * SchedulerManager when a network appears after none. onReceive compares the stored label with the
 * one getNetworkState reports now. It saves any change, and it calls restart only when the label
 * moves from "unknown" to any other value.
 */
package com.taldetra.mob.android.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.util.Log;

public class NetworkChangeReceiver extends BroadcastReceiver {
    public NetworkChangeReceiver() {
    }

    @Override
    public void onReceive( Context context, Intent intent ) {
        Log.i( "taldetra-scheduler", "NetworkChangeReceiver -> arrived " + intent.getAction() );

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences( context );
        // With nothing stored yet the old state reads as "unknown", so a first broadcast while
        // connected counts as the network arriving.
        String oldState = sp.getString( "app_network_state", "unknown" );
        String newState = getNetworkState( context );
        if( !newState.equals( oldState ) ) {
            SharedPreferences.Editor e = sp.edit();
            e.putString( "app_network_state", newState );
            // commit writes at once, so the new label is saved before restart runs.
            e.commit();
            Log.i( "taldetra", "Network changed from '" + oldState + "' to '" + newState + "'" );

            // A change between two connected labels, such as "wifi" to "local", or a loss back to
            // "unknown", only updates the stored value.
            if( ! "unknown".equals( newState ) && "unknown".equals( oldState ) ) {
                // network just arrived
                SchedulerManager.getInstance().restart( context );
            }
        }
    }

    /**
     * Checks wifi first, then mobile, then WiMAX. With wifi and mobile both connected the result
     * is "wifi". Mobile and WiMAX each split into roaming and local labels.
     */
    public static String getNetworkState( Context context ) {
        String networkStatus = "unknown";

        try {
            ConnectivityManager cmg = ( ConnectivityManager ) context.getSystemService( Context.CONNECTIVITY_SERVICE );
            boolean isWifiConnected = cmg.getNetworkInfo( ConnectivityManager.TYPE_WIFI ).isConnected();

            if( isWifiConnected ) {
                networkStatus = "wifi";
            } else if( cmg.getNetworkInfo( ConnectivityManager.TYPE_MOBILE ).isConnected() ) {
                if( cmg.getNetworkInfo( ConnectivityManager.TYPE_MOBILE ).isRoaming() ) {
                    networkStatus = "roaming";
                } else {
                    networkStatus = "local";
                }
            } else if( cmg.getNetworkInfo( ConnectivityManager.TYPE_WIMAX ) != null
                      && cmg.getNetworkInfo( ConnectivityManager.TYPE_WIMAX ).isConnected() ) {

                if( cmg.getNetworkInfo( ConnectivityManager.TYPE_WIMAX ).isRoaming() ) {
                    networkStatus = "roaming_4g";
                }
                else {
                    networkStatus = "local_4g";
                }
            }

        } catch( Exception e ) {
            Log.e( "taldetra", "getNetworkState error ", e );
        }

        return networkStatus;
    }


}
