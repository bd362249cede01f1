/*
 * Action bar item with the share icon that builds a Link from the current movie's link and title
 * through the view's catalog and passes it to DialogHelper.shareLink.
 */
package com.video.grabber.mix.activity;

import android.content.Context;
import android.view.View;

import by.oblenex.grabber.mix.model.Link;

import com.video.grabber.mix.R;
import com.video.grabber.mix.dialog.DialogHelper;

class ShareActionItem implements com.markupartist.android.widget.Action {

    final MovieView movieView;
    private final Context context;

    ShareActionItem(MovieView movieView, Context context) {
        this.movieView = movieView;
        this.context = context;
    }

    @Override
    public int getDrawable() {
        return R.drawable.share;
    }

    @Override
    public void performAction(View v) {
        // Needs movieView.movie to be set; a null movie throws here because nothing catches it.
        Link link = movieView.catalog.createLink(movieView.movie.getLink(), movieView.movie.getTitle());
        DialogHelper.shareLink(link, context);
    }
}
