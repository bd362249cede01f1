package com.taldetra.mob.android.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.preference.PreferenceManager;

import com.taldetra.mob.android.scheduler.ui.TimeFormats;

import java.util.Calendar;

/**
 * Keeps one job class with its cron time, arms it with AlarmManager and starts SchedulerService for
 * it; its settings are kept in the default preferences, like the network state.
 */
public class SchedulerManager {
    static final String EXTRA_JOB = "taldetra-scheduler.job";
    private static final int ALARM_CRON = 0;
    private static final int ALARM_DELAYED = 1;

    private static SchedulerManager instance;

    private Context networkContext;

    public static synchronized SchedulerManager getInstance() {
        if( instance == null ) {
            instance = new SchedulerManager();
        }
        return instance;
    }

    private SharedPreferences prefs( Context context ) {
        return PreferenceManager.getDefaultSharedPreferences( context );
    }

    /**
     * Milliseconds to wait before a failed run is tried again.
     */
    public void setRetryDelay( Context context, int millis ) {
        prefs( context ).edit().putInt( "scheduler_retry_delay", millis ).commit();
    }

    int getRetryDelay( Context context ) {
        return prefs( context ).getInt( "scheduler_retry_delay", new JobBatch().maxDelayMillis );
    }

    /**
     * Remembers the job class and its cron time; enable() arms it.
     */
    public void registerJob( Context context, String cron, Class jobClass ) {
        prefs( context ).edit().putString( "scheduler_job_cron", cron ).putString( "scheduler_job_class", jobClass.getName() ).commit();
    }

    public void runJob( Context context, Class jobClass ) {
        runJob( context, jobClass, 0L );
    }

    /**
     * Runs the job class in SchedulerService now, or after delayMillis through an alarm.
     */
    public void runJob( Context context, Class jobClass, long delayMillis ) {
        if( delayMillis <= 0 ) {
            context.startService( new Intent( context, SchedulerService.class ).putExtra( EXTRA_JOB, jobClass.getName() ) );
        } else {
            AlarmManager am = ( AlarmManager ) context.getSystemService( Context.ALARM_SERVICE );
            am.set( AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis, alarmIntent( context, ALARM_DELAYED, jobClass.getName() ) );
        }
    }

    /**
     * Arms the registered job at its next cron time, then daily, and listens for the network.
     */
    public void enable( Context context ) {
        prefs( context ).edit().putBoolean( "scheduler_enabled", true ).commit();
        String cron = prefs( context ).getString( "scheduler_job_cron", null );
        String jobClass = prefs( context ).getString( "scheduler_job_class", null );
        if( cron != null && jobClass != null ) {
            // only the daily "minute hour * * *" form is used
            String[] fields = cron.trim().split( "\\s+" );
            Calendar next = TimeFormats.nextAlarmCalendar( Integer.parseInt( fields[1] ), Integer.parseInt( fields[0] ) );
            AlarmManager am = ( AlarmManager ) context.getSystemService( Context.ALARM_SERVICE );
            am.setRepeating( AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent( context, ALARM_CRON, jobClass ) );
        }

        // Manifest receivers get no CONNECTIVITY_ACTION from API 24 on, so it is registered here,
        // once per application.
        Context app = context.getApplicationContext();
        if( networkContext != app ) {
            networkContext = app;
            IntentFilter filter = new IntentFilter( ConnectivityManager.CONNECTIVITY_ACTION );
            if( Build.VERSION.SDK_INT >= 33 ) {
                app.registerReceiver( new NetworkChangeReceiver(), filter, Context.RECEIVER_NOT_EXPORTED );
            } else {
                app.registerReceiver( new NetworkChangeReceiver(), filter );
            }
        }
    }

    public void disable( Context context ) {
        prefs( context ).edit().putBoolean( "scheduler_enabled", false ).commit();
        String jobClass = prefs( context ).getString( "scheduler_job_class", null );
        AlarmManager am = ( AlarmManager ) context.getSystemService( Context.ALARM_SERVICE );
        am.cancel( alarmIntent( context, ALARM_CRON, jobClass ) );
        am.cancel( alarmIntent( context, ALARM_DELAYED, jobClass ) );
    }

    /**
     * Arms the alarms again if the scheduler is enabled.
     */
    public void restart( Context context ) {
        if( prefs( context ).getBoolean( "scheduler_enabled", false ) ) {
            enable( context );
        }
    }

    private PendingIntent alarmIntent( Context context, int requestCode, String jobClass ) {
        Intent intent = new Intent( context, AlarmReceiver.class ).putExtra( EXTRA_JOB, jobClass );
        return PendingIntent.getBroadcast( context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );
    }
}
