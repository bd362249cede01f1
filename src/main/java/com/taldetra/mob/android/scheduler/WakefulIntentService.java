package com.taldetra.mob.android.scheduler;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

public abstract class WakefulIntentService extends IntentService {

    private static PowerManager.WakeLock wakeLock = null;

    /** Set on a start whose sender took the lock for it with acquireWakeLock. */
    public static final String EXTRA_LOCK_TAKEN = "taldetra-scheduler.lock_taken";

    /**
     * Lets callers keep the CPU awake before the service starts; onHandleIntent releases it
     * afterwards.
     */
    public static void acquireWakeLock( Context context ) {
        getWakeLock( context ).acquire();
    }

    /**
     * Synchronized so concurrent callers share one lazily created lock, made from the first
     * context passed.
     */
    synchronized private static PowerManager.WakeLock getWakeLock( Context context ) {
        if ( wakeLock == null ) {
            PowerManager mgr = (PowerManager) context.getSystemService( Context.POWER_SERVICE );

            wakeLock = mgr.newWakeLock( PowerManager.PARTIAL_WAKE_LOCK, "com.taldetra.mob.android.scheduler.WakefulIntentService" );
            // With reference counting, each acquire needs its own release before the lock is let
            // go.
            wakeLock.setReferenceCounted( true );
        }

        return wakeLock;
    }

    public WakefulIntentService(String name) {
        super(name);
    }

    final protected void onHandleIntent(Intent intent) {
        long start = System.currentTimeMillis();

        try {
            handleWork(intent);
        }
        finally {
            // The release sits in finally so the CPU is freed even when handleWork throws; a
            // release failure is only logged.
            try {
                long t = System.currentTimeMillis() - start;
                Log.d( "taldetra-scheduler", "Releasing CPU lock after " + t );
                getWakeLock( this ).release();
            }
            catch ( Exception e ) {
                Log.e( "taldetra-scheduler", "Failed to release the wake lock", e );
            }
        }
    }

    @Override
    public void onStart( Intent intent, int startId ) {
        // Each start takes one count, which its onHandleIntent releases; a sender that already took
        // it says so, and a lock held for an earlier start does not count for this one.
        if ( !intent.getBooleanExtra( EXTRA_LOCK_TAKEN, false ) ) {
            getWakeLock( this ).acquire();
            Log.d( "taldetra-scheduler", "Acquired CPU lock " );
        }

        super.onStart( intent, startId );
    }

    abstract protected void handleWork(Intent intent);
}
