/*
 * Holds a category row's name TextView, kept as the row's tag.
 */
package com.video.grabber.mix.adapter;

import android.widget.TextView;

class CategoryViewHolder {

    TextView nameView;

    CategoryViewHolder() {
    }
}
