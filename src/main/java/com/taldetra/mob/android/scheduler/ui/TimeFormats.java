package com.taldetra.mob.android.scheduler.ui;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeFormats {
    public static String formatTime(long time, Context ctx) {
        // "HH" counts hours 0 to 23, so midnight shows as "00:00".
        String pattern = DateFormat.is24HourFormat(ctx) ? "HH:mm" : "h:mm aa"; 
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        return df.format(time);
    }

    // returns  a Calendar for the time it can be next set off assuming it hadn't been already
    public static Calendar nextAlarmCalendar(int hour, int minute)
    {
        Calendar alarmCal = Calendar.getInstance();
        
        long now = System.currentTimeMillis();
        alarmCal.setTimeInMillis(now);
        
        int mHour = alarmCal.get(Calendar.HOUR_OF_DAY);
        int mMinute = alarmCal.get(Calendar.MINUTE);

        // can we set off an alarm today, or is it for tomorrow?
        if (( hour < mHour ) || ( (hour == mHour) && (minute <= mMinute) ))
        {
            // An equal time counts as already passed, so asking for 08:00 at 08:00 rolls over to
            // tomorrow.
            alarmCal.add(Calendar.DAY_OF_YEAR, 1);
        }
        // The fields are set after the day is added so the rollover is kept. At 23:30, asking for
        // 07:00 gives the next day at 07:00:00.000.
        alarmCal.set(Calendar.HOUR_OF_DAY, hour);
        alarmCal.set(Calendar.MINUTE, minute);
        alarmCal.set(Calendar.SECOND, 0);
        alarmCal.set(Calendar.MILLISECOND, 0);
        
        return alarmCal;
    }

    public static String formatHourMinute(int hour, int minute)
    {
        // Only the time part of the result is used. The pattern is always 12-hour, whatever the
        // device setting.
        Calendar cal = nextAlarmCalendar(hour, minute);
        
        return (String) DateFormat.format("h:mm aa", cal);
    } 
}
