/*
 * Handles the confirm button of a code-entry dialog. The typed text is stored as the "code"
 * parameter of the pending link, the link is retyped as PROVIDER_LINK, and it is reopened through
 * SeriesFragment.openLink.
 */
package com.video.grabber.mix.component;

import android.content.DialogInterface;
import android.widget.EditText;

import by.oblenex.grabber.mix.types.LinkType;
import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.provider.LinkHelper;

class CodeDialogListener implements DialogInterface.OnClickListener {

    private final EditText input;

    private final Link source;
    final SeriesFragment fragment;

    CodeDialogListener(SeriesFragment fragment, EditText input, Link source) {
        this.input = input;
        this.source = source;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without an input field the click does nothing, and the link keeps its type and
        // parameters.
        if (this.input != null) {
            LinkHelper.putParam(this.source.getParams(), "code", this.input.getText().toString());
            this.source.setType(LinkType.PROVIDER_LINK);
            // openLink receives the same link object, now carrying the code and the PROVIDER_LINK
            // type.
            this.fragment.openLink(this.source);
        }
    }
}
