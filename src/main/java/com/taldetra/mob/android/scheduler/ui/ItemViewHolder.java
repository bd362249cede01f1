/*
 * Holds references to one row's views: a container, three text views, two images and a separator,
 * with no behaviour.
 */
package com.taldetra.mob.android.scheduler.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    public View container;

    public TextView titleView;
    public TextView subtitleView;
    public TextView timeView;

    public ImageView badgeView;
    public ImageView iconView;

    public View separator;
}
