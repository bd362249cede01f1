package com.taldetra.mob.android.scheduler;

/**
 * One RSS item: its guid, title and link.
 */
public class RssItem {
    public String guid;
    public String title;
    public String link;
}
