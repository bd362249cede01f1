/*
 * Records one run: start time, duration, end time, name, attempt and status, printed by toString
 * as "date : name #status duration ms".
 */
package com.taldetra.mob.android.scheduler;

import java.util.Date;

public class ExecutionRecord {
    long timestamp;
    long duration;
    long endTime;
    String name;
    int attempt;
    int status;

    @Override
    public String toString() {
        return SchedulerUtils.DATE_FORMAT.format( new Date( timestamp ) ) + " : " + name + " #" + status + " " + duration + " ms";
    }


}
