package com.taldetra.mob.android.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the scheduler's alarms and starts SchedulerService for the job they name.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive( Context context, Intent intent ) {
        // the CPU must stay awake until the service has started and taken the work
        WakefulIntentService.acquireWakeLock( context );
        context.startService( new Intent( context, SchedulerService.class ).putExtras( intent )
                .putExtra( WakefulIntentService.EXTRA_LOCK_TAKEN, true ) );
    }
}
