/*
 * Opens the current movie's link with an ACTION_VIEW intent and lets the system pick the app. A
 * missing movie or link does nothing. Failures such as no matching activity are swallowed.
 */
package com.video.grabber.mix.component;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenLinkClickListener implements View.OnClickListener {

    final MovieDetailFragment parent;

    OpenLinkClickListener(MovieDetailFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        if (parent.movie != null && parent.movie.getLink() != null) {
            try {
                Intent it = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(parent.movie.getLink()));

                parent.startActivity(it);

            } catch (Exception e) {
                // no op
            }
        }
    }
}
