package com.taldetra.mob.android.scheduler;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.taldetra.mob.android.scheduler.db.NotificationRow;
import com.taldetra.mob.android.scheduler.db.NotificationDatabase;

/**
 * Runs one job: creates the BatchFactory class the intent names, builds its batch and stores each
 * request of it as a notification history row.
 */
public class SchedulerService extends WakefulIntentService {
    private static final String TAG = "SchedulerService";

    public SchedulerService() {
        super( "SchedulerService" );
    }

    @Override
    protected void handleWork( Intent intent ) {
        Class jobClass = null;
        try {
            jobClass = Class.forName( intent.getStringExtra( SchedulerManager.EXTRA_JOB ) );
            // a job's notifier thread (NewMessagesNotifier) counts the stored rows: it waits on this
            // lock until they are in
            synchronized( SchedulerService.class ) {
                JobBatch batch = ( ( BatchFactory ) jobClass.newInstance() ).createBatch( this );
                SQLiteDatabase db = NotificationDatabase.getDatabase( this );
                for( Object request : batch.getRequests() ) {
                    toRow( ( JobRequest ) request ).save( db );
                }
                if( !batch.hasRetries() ) {
                    return;
                }
            }
        } catch( Exception e ) {
            Log.e( TAG, e.toString() );
        }

        if( jobClass != null ) {
            SchedulerManager manager = SchedulerManager.getInstance();
            manager.runJob( this, jobClass, manager.getRetryDelay( this ) );
        }
    }

    private NotificationRow toRow( JobRequest request ) {
        String target = null;
        String intentUri = null;
        // a request without a target class gives a row that opens nothing
        if( request.targetClass != null ) {
            target = request.targetClass.getName();
            intentUri = new Intent( this, request.targetClass ).putExtras( request.extras ).addFlags( request.notificationFlags ).toUri( 0 );
        }
        return new NotificationRow( request.getTag(), request.getTitle(), request.getTriggerTime(), request.getFlags(),
                        request.smallIcon == 0 ? null : Integer.valueOf( request.smallIcon ), String.format( "#%06X", 0xFFFFFF & request.color ),
                        target, intentUri );
    }
}
