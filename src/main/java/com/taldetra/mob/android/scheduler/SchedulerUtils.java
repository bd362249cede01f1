package com.taldetra.mob.android.scheduler;

import java.text.SimpleDateFormat;

public class SchedulerUtils {

    /**
     * Timestamp format of the run log lines (ExecutionRecord).
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
}
