/*
 * Holds a movie row's five looked-up views, stored as the row's tag.
 */
package com.video.grabber.mix.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MovieViewHolder {

    TextView nameView;
    TextView providerView;
    TextView qualityView;
    ImageView posterView;
    ImageView newMovieView;

    MovieViewHolder() {
    }
}
