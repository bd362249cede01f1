/*
 * Dialog button handler for the captcha prompt. It copies the text the user typed into the link's
 * parameters under two response keys, marks the link as a provider link, and passes it back to
 * MovieView.dispatchLink for another pass.
 */
package com.video.grabber.mix.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import by.oblenex.grabber.mix.types.LinkType;
import by.oblenex.grabber.mix.provider.LinkHelper;
import by.oblenex.grabber.mix.model.Link;

class CaptchaClickListener implements DialogInterface.OnClickListener {
    final MovieView movieView;
    private final EditText input;
    private final Link link;

    CaptchaClickListener(MovieView movieView, EditText input, Link link) {
        this.movieView = movieView;
        this.input = input;
        this.link = link;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no input field, the click does nothing and the link is not dispatched again.
        if(this.input != null) {
            LinkHelper.putParam(this.link.getParams(), "recaptcha_response_field", this.input.getText().toString());
            LinkHelper.putParam(this.link.getParams(), "adcopy_response", this.input.getText().toString());
            this.link.setType(LinkType.PROVIDER_LINK);
            this.movieView.dispatchLink(this.link);
        }

    }
}
