/*
 * On tap, opens the fragment's current movie description; openDescription does nothing for a null
 * description.
 */
package com.video.grabber.mix.component;

import android.view.View;

class DescriptionOpenListener implements View.OnClickListener{
    final MovieDetailFragment fragment;

    DescriptionOpenListener(MovieDetailFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openDescription(fragment.movie.getDescription());
    }
}
