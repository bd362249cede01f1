package com.taldetra.mob.android.scheduler.c;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.taldetra.mob.android.scheduler.c.a.a;

/**
 * The notification history database (rows are c.a.a).
 */
public class a_2 extends SQLiteOpenHelper {
    private static a_2 helper;
    private final Context context;

    private a_2( Context context ) {
        super( context, "taldetra_scheduler.db", null, 1 );
        this.context = context;
    }

    /**
     * Creates the helper, one per application.
     */
    public static synchronized void a( Context context ) {
        Context app = context.getApplicationContext();
        if( helper == null || helper.context != app ) {
            helper = new a_2( app );
        }
    }

    public static SQLiteDatabase c( Context context ) {
        a( context );
        return helper.getWritableDatabase();
    }

    @Override
    public void onCreate( SQLiteDatabase db ) {
        db.execSQL( a.CREATE_TABLE );
    }

    @Override
    public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {
    }
}
