package com.taldetra.mob.android.scheduler;

import java.util.ArrayList;
import java.util.List;

/**
 * An RSS channel: title a, link b and its items c (g, newest first).
 */
public class f {
    public String a;
    public String b;
    public List c = new ArrayList();
}
