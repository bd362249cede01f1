/*
 * Maps one row of the notifications table to an object and back. save writes it with replace,
 * loadAll reads every row with its id, delete removes one by id, and parseIntent turns a stored
 * intent URI back into an Intent. The id stays 0 until save or loadAll sets it, and that value
 * decides whether save overwrites a row or adds a new one.
 */
package com.taldetra.mob.android.scheduler.db;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * One notification history row: status ("new"/"old"), title, time, icon, badge, text colour and the
 * intent it opens (as a URI).
 */
public class NotificationRow {
    private static final String TAG = "NotificationRow";

    static final String TABLE = "notifications";
    /**
     * These column names must match the keys used in save and loadAll; because _id autoincrements,
     * a row saved without an id gets a fresh one.
     */
    public static final String CREATE_TABLE = "CREATE TABLE notifications (_id INTEGER PRIMARY KEY AUTOINCREMENT, status TEXT, title TEXT, "
            + "time INTEGER, icon INTEGER, badge INTEGER, color TEXT, target TEXT, intent TEXT)";

    /**
     * AUTOINCREMENT ids start at 1, so 0 means the row is not stored yet.
     */
    private long id;
    private String status;
    private String title;
    private long time;
    private int icon;
    /**
     * Null is stored as SQL NULL and read back as null, not 0.
     */
    private Integer badge;
    private String color;
    private String target;
    private String intent;

    public NotificationRow( String status, String title, long time, int icon, Integer badge, String color, String target, String intent ) {
        this.status = status;
        this.title = title;
        this.time = time;
        this.icon = icon;
        this.badge = badge;
        this.color = color;
        this.target = target;
        this.intent = intent;
    }

    public long getId() {
        return id;
    }

    /**
     * Saves the row, under its id once it has one.
     */
    public void save( SQLiteDatabase db ) {
        ContentValues values = new ContentValues();
        // Without _id the replace inserts a new row; with it, the row of that id is overwritten.
        if( id > 0 ) {
            values.put( "_id", id );
        }
        values.put( "status", status );
        values.put( "title", title );
        values.put( "time", time );
        values.put( "icon", icon );
        values.put( "badge", badge );
        values.put( "color", color );
        values.put( "target", target );
        values.put( "intent", intent );
        // replace returns the row id, or -1 on error; -1 fails the id > 0 check, so the next save
        // inserts again.
        id = db.replace( TABLE, null, values );
    }

    /**
     * All rows, newest first.
     */
    public static List loadAll( SQLiteDatabase db ) {
        List rows = new ArrayList();
        // Rows with the same time are ordered by _id, so the one saved later comes first.
        Cursor cursor = db.query( TABLE, null, null, null, null, null, "time DESC, _id DESC" );
        try {
            while( cursor.moveToNext() ) {
                // getColumnIndexOrThrow throws if a column is missing, and the finally block still
                // closes the cursor.
                NotificationRow row = new NotificationRow( cursor.getString( cursor.getColumnIndexOrThrow( "status" ) ),
                               cursor.getString( cursor.getColumnIndexOrThrow( "title" ) ),
                               cursor.getLong( cursor.getColumnIndexOrThrow( "time" ) ),
                               cursor.getInt( cursor.getColumnIndexOrThrow( "icon" ) ),
                               cursor.isNull( cursor.getColumnIndexOrThrow( "badge" ) ) ? null : Integer.valueOf( cursor.getInt( cursor.getColumnIndexOrThrow( "badge" ) ) ),
                               cursor.getString( cursor.getColumnIndexOrThrow( "color" ) ),
                               cursor.getString( cursor.getColumnIndexOrThrow( "target" ) ),
                               cursor.getString( cursor.getColumnIndexOrThrow( "intent" ) ) );
                // The constructor takes no id, so it is set here; a later save of this object then
                // replaces this same row.
                row.id = cursor.getLong( cursor.getColumnIndexOrThrow( "_id" ) );
                rows.add( row );
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    public static void delete( SQLiteDatabase db, long id ) {
        // An id with no row deletes nothing.
        db.delete( TABLE, "_id = ?", new String[] { String.valueOf( id ) } );
    }

    /**
     * The intent a row opens; a row with none gives the action "taldetra-scheduler.nothing".
     */
    public static Intent parseIntent( String intent ) {
        if( intent != null ) {
            try {
                // A string that is not a valid intent URI is logged and falls through to the
                // do-nothing intent.
                return Intent.parseUri( intent, 0 );
            } catch( URISyntaxException e ) {
                Log.e( TAG, e.toString() );
            }
        }
        return new Intent( "taldetra-scheduler.nothing" );
    }

    public String getColor() {
        return color;
    }

    public void setColor( String color ) {
        this.color = color;
    }

    public String getIntent() {
        return intent;
    }

    public void setBadge( Integer badge ) {
        this.badge = badge;
    }

    public void setStatus( String status ) {
        this.status = status;
    }

    /**
     * The class the row opens, or null.
     */
    public String getTarget() {
        return target;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public long getTime() {
        return time;
    }

    public int getIcon() {
        return icon;
    }

    public Integer getBadge() {
        return badge;
    }
}
