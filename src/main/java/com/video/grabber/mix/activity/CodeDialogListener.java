/*
 * Stores the text typed into the dialog as the link's "code" parameter when the dialog button is
 * pressed. It then marks the link as a provider link and passes it to the movie view for dispatch.
 * A null input field does nothing.
 */
package com.video.grabber.mix.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.provider.LinkHelper;
import by.oblenex.grabber.mix.types.LinkType;

class CodeDialogListener implements DialogInterface.OnClickListener {
    final MovieView movieView;
    private final EditText input;
    private final Link link;

    CodeDialogListener(MovieView movieView, EditText input, Link link) {
        this.movieView = movieView;
        this.input = input;
        this.link = link;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (input != null) {
            LinkHelper.putParam(link.getParams(), "code", input.getText().toString());
            link.setType(LinkType.PROVIDER_LINK);
            movieView.dispatchLink(link);
        }
    }
}
