package by.oblenex.grabber.mix.provider;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.video.grabber.mix.R;

/**
 * Opens the FAQ page (app menu) in the browser.
 */
public class FaqLauncher {
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.faq_url))));
    }
}
