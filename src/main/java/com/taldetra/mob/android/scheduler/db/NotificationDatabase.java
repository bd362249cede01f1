/*
 * Holds a single SQLiteOpenHelper for the scheduler's notifications database at schema version 1,
 * created lazily for the application context. getDatabase returns its writable database. The first
 * open runs onCreate, which builds the one table from NotificationRow's schema.
 */
package com.taldetra.mob.android.scheduler.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The notification history database (rows are NotificationRow).
 */
public class NotificationDatabase extends SQLiteOpenHelper {
    private static NotificationDatabase helper;
    private final Context context;

    private NotificationDatabase( Context context ) {
        super( context, "taldetra_scheduler.db", null, 1 );
        this.context = context;
    }

    /**
     * Creates the helper, one per application.
     */
    public static synchronized void init( Context context ) {
        Context app = context.getApplicationContext();
        // A different application context than the stored one replaces the helper.
        if( helper == null || helper.context != app ) {
            helper = new NotificationDatabase( app );
        }
    }

    public static SQLiteDatabase getDatabase( Context context ) {
        init( context );
        // The first call creates the database file and runs onCreate.
        return helper.getWritableDatabase();
    }

    @Override
    public void onCreate( SQLiteDatabase db ) {
        db.execSQL( NotificationRow.CREATE_TABLE );
    }

    @Override
    public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {
    }
}
