/*
 * Describes one scheduled job and the notification it shows. Tag, title, body, ticker and flags
 * come from the constructor. Extras, target class, priority and intent flags are set through
 * chainable setters. Trigger time, retry count, action, icon, color and recurrence use setters
 * that return nothing, so they cannot be chained.
 */
package com.taldetra.mob.android.scheduler;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import java.util.List;

public class JobRequest {

    public String action;
    /**
     * Has no setter here, so getItems returns null until code in the package assigns it.
     */
    List items;
    Class targetClass;
    String tag;
    long triggerTime;
    protected Long expiry;
    /**
     * Only flags is set, by the constructor; exact, persistent, idleRequired and backoffDelay have
     * getters but no setters, so they keep these defaults.
     */
    private int flags = 0;
    private boolean exact = false;
    private boolean persistent = false;
    private boolean idleRequired = false;
    private int backoffDelay = 0;

    /**
     * Replaced by setColor, which parses a color string.
     */
    int color = Color.MAGENTA;
    String soundUri = "content://settings/system/notification_sound";
    int smallIcon = 0;
    int ledColor = 0x34000000;
    /**
     * Starts as an empty Bundle; setExtras swaps in the given one, and passing null leaves it
     * null.
     */
    Bundle extras = new Bundle();
    /**
     * Always starts with FLAG_ACTIVITY_NEW_TASK, and addNotificationFlags can only OR bits in,
     * never clear this one.
     */
    int notificationFlags = Intent.FLAG_ACTIVITY_NEW_TASK;

    int retryCount = 0;
    int attempts = 0;
    int priority = 0;

    int kindOne = 1;
    int kindTwo = 2;
    int kindThree = 3;
    int kindFour = 4;
    int kindFive = 5;

    private byte[] data;
    private String body;
    private String title;
    private String ticker;

    boolean recurring = false;

    public JobRequest( String tag, String title, String body, String ticker, int flags ) {
        this.tag = tag;
        this.title = title;
        this.body = body;
        this.ticker = ticker;
        this.flags = flags;
    }

    public JobRequest setExtras( Bundle extras ) {
        this.extras = extras;
        return this;
    }

    public JobRequest setTargetClass( Class targetClass ) {
        this.targetClass = targetClass;
        return this;
    }

    /**
     * Adds Intent flags to those the opened activity is started with (FLAG_ACTIVITY_NEW_TASK).
     */
    public JobRequest addNotificationFlags( int flags ) {
        this.notificationFlags |= flags;
        return this;
    }

    /**
     * The badge drawable shown on the history row.
     */
    public void setSmallIcon( int smallIcon ) {
        this.smallIcon = smallIcon;
    }

    public void setColor( String color ) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and the
        // earlier color is then kept.
        this.color = Color.parseColor( color );
    }

    public List getItems() {
        return items;
    }

    public void setRetryCount( int retryCount ) {
        this.retryCount = retryCount;
    }

    public void setTriggerTime( long triggerTime ) {
        this.triggerTime = triggerTime;
    }

    public void setAction( String action ) {
        this.action = action;
    }

    public void setRecurring( boolean recurring ){
        this.recurring = recurring;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public JobRequest setPriority( int priority ) {
        this.priority = priority;
        return this;
    }

    public long getTriggerTime() {
        // A value of 0 or less means "now", so each call returns the current clock and two calls
        // can differ.
        return triggerTime > 0 ? triggerTime : System.currentTimeMillis();
    }

    public String getTitle() {
        return title;
    }

    public String getTicker() {
        return ticker;
    }

    public String getBody() {
        return body;
    }

    public int getBackoffDelay() {
        return backoffDelay;
    }

    public int getAttempts() {
        return attempts;
    }

    public int getFlags() {
        return flags;
    }

    public boolean isExact() {
        return exact;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public boolean isIdleRequired() {
        return idleRequired;
    }

    public String getTag() {
        return tag;
    }

    public byte[] getData() {
        return data;
    }

    public boolean isRecurring(){
        return recurring;
    }
}
