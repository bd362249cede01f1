/*
 * Holds a seria row's title view, info text view and two icon views, kept as the row's tag.
 */
package com.video.grabber.mix.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SeriaViewHolder {

    TextView titleView;
    TextView sizeView;
    ImageView typeIcon;
    ImageView miscIcon;

    SeriaViewHolder() {
    }
}
