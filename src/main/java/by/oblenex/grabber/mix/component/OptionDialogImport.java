/*
 * Asks for an import URL in a one-field dialog; on either button the trimmed text is stored in
 * link, then ImportDialogListener gets this preference and the button pressed.
 */
package by.oblenex.grabber.mix.component;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import by.oblenex.grabber.mix.model.Link;

import com.video.grabber.mix.R;

/**
 * Import preference: a dialog asking for the URL of a link to import from.
 */
public class OptionDialogImport extends DialogPreference {
    Context context;
    // Read by ImportDialogListener; null when no URL was entered.
    Link link;
    private EditText urlText;

    public OptionDialogImport(Context c, AttributeSet attrs) {
        super(c, attrs);
        this.context = c;
        setNegativeButtonText(R.string.cancle_btn);
    }

    @Override
    protected View onCreateDialogView() {
        // A new field is made each time the dialog opens, so onClick reads the one on screen.
        urlText = new EditText(context);
        urlText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        return urlText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        String url = urlText.getText().toString().trim();
        // Empty or blank input gives null; link is set before the listener runs, since the
        // listener reads it.
        link = url.length() > 0 ? new Link(url, null) : null;
        new ImportDialogListener(this).onClick(dialog, which);
    }
}
