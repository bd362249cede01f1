package com.taldetra.mob.android.scheduler;

import java.util.ArrayList;
import java.util.List;

/**
 * An RSS channel: its title, link and items (RssItem, newest first).
 */
public class RssChannel {
    public String title;
    public String link;
    public List items = new ArrayList();
}
