/*
 * Shows a two-button alert whose message is the url itself; the confirm button hands context and
 * url to BuyProClickListener, and the cancel button only closes the dialog.
 */
package by.oblenex.grabber.mix.update;

import android.app.AlertDialog;
import android.content.Context;

import com.video.grabber.mix.R;
import com.video.grabber.mix.activity.BuyProClickListener;

/**
 * Tells of a new version; its button opens the download URL.
 */
public class MessageDialog {

    private final Context context;
    private final String url;

    public MessageDialog(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /**
     * The context must be able to show a dialog, such as an activity.
     */
    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.has_new_version)
                .setMessage(url)
                .setPositiveButton(R.string.ok, new BuyProClickListener(context, url))
                .setNegativeButton(R.string.cancle_btn, null)
                .show();
    }
}
