/*
 * Handles the confirm button of a captcha answer dialog. The typed answer is written to the
 * pending link's parameters under both recaptcha_response_field and adcopy_response. The link is
 * then retyped as PROVIDER_LINK and reopened through SeriesFragment.openLink, and a null input
 * field leaves everything unchanged.
 */
package com.video.grabber.mix.component;

import android.content.DialogInterface;
import android.widget.EditText;

import by.oblenex.grabber.mix.types.LinkType;
import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.provider.LinkHelper;

class RecaptchaDialogListener implements DialogInterface.OnClickListener {

    private final EditText input;

    private final Link source;
    final SeriesFragment fragment;

    RecaptchaDialogListener(SeriesFragment fragment, EditText input, Link source) {
        this.input = input;
        this.source = source;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.input != null) {
            LinkHelper.putParam(this.source.getParams(), "recaptcha_response_field", this.input.getText().toString());
            LinkHelper.putParam(this.source.getParams(), "adcopy_response", this.input.getText().toString());
            this.source.setType(LinkType.PROVIDER_LINK);
            this.fragment.openLink(this.source);
        }
    }
}
