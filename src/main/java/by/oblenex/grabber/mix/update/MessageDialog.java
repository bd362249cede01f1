package by.oblenex.grabber.mix.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.video.grabber.mix.R;

/**
 * Tells of a new version; its button opens the download URL.
 */
public class MessageDialog implements DialogInterface.OnClickListener {

    private static final String TAG = "MessageDialog";

    private final Context context;
    private final String url;

    public MessageDialog(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.has_new_version)
                .setMessage(url)
                .setPositiveButton(R.string.ok, this)
                .setNegativeButton(R.string.cancle_btn, null)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }
}
