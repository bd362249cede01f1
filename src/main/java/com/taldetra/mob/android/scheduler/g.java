package com.taldetra.mob.android.scheduler;

/**
 * One RSS item: guid a, title b, link d.
 */
public class g {
    public String a;
    public String b;
    public String d;
}
