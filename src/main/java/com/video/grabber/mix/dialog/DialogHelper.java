/*
 * Shows the app's welcome, what's-new and about dialogs, shares a link through the system chooser,
 * opens the notification history screen, and starts a background thread that posts a new-message
 * notification. The welcome and about dialogs share one link-aware TextView filled with the
 * application's about text. createHistoryIntent is package-visible so that NewMessagesNotifier
 * wraps the same intent in its notification, so a tap on the notification opens the same screen as
 * a direct call. Every method is static and takes the caller's Context, and several cast its
 * application context to GrabVideoApplication.
 */
package com.video.grabber.mix.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.widget.TextView;

import by.oblenex.grabber.mix.model.Link;

import com.video.grabber.mix.GrabVideoApplication;
import com.video.grabber.mix.R;
import com.video.grabber.mix.activity.NotificationHistoryView;
import com.video.grabber.mix.task.NewEpisodeChecker;

import java.text.MessageFormat;

public class DialogHelper {
	
	private static final String TAG = DialogHelper.class.getSimpleName();

	public static void showWelcomeDialog(Context context) {
        // A null context skips the dialog silently instead of failing inside the builder.
        if (context != null)  {
		// The title is the welcome string with the app name filled into its MessageFormat
		// placeholder, and the negative button has no listener, so it only dismisses.
		AlertDialog dialog = new AlertDialog.Builder(context)
            .setCancelable(true)
            .setTitle(MessageFormat.format(context.getString(R.string.welcome), context.getString(R.string.app_name)))
            .setView(createMessageView(context))
            .setNegativeButton(R.string.close, null)
            .create();
		dialog.show();
        }	
	}
	
	/**
	 * showAlways becomes the notifier's alwaysNotify, so when it is true a notification is posted
	 * even with zero new messages; nothing waits for the started thread.
	 */
	public static void startNotificationThread(ContextWrapper context, boolean showAlways) {
		if (context != null)
		  new Thread(new NewMessagesNotifier(context, showAlways)).start();
	}
	
	public static void shareLink(Link link, Context context) {
		// Any failure here, such as a null link or no app to receive the send, is only logged, and
		// the caller gets no signal.
		try {
		 Intent shareIntent = new Intent(Intent.ACTION_SEND);
		
		 shareIntent.setType("text/plain");
		
		 // The subject and the chooser title both append the link title after the app name, while
		 // the body carries only the URL.
		 shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " " + link.getTitle());
		 shareIntent.putExtra(Intent.EXTRA_TEXT, link.getUrl());
		
		 context.startActivity(Intent.createChooser(shareIntent, 
				 context.getString(R.string.share_link) + " " + context.getString(R.string.app_name) + " " + link.getTitle()));
		} catch (Exception e) {
		 Log.e(TAG, e.toString());
		}
		
	}
	
	public static void showWhatsNewDialog(Context context) {
		try {
		// If the cast or any builder step throws, the empty catch below drops it and no dialog
		// appears.
		GrabVideoApplication application = (GrabVideoApplication) context.getApplicationContext();
		AlertDialog dialog = new AlertDialog.Builder(context)
            .setCancelable(true)
            .setIcon(R.drawable.ic_launcher)
            .setTitle(R.string.whats_new_title)
            .setMessage(MessageFormat.format(context.getString(R.string.whats_new), context.getString(R.string.app_name), application.getAppVersion()))
            .setPositiveButton(R.string.close, null)
            .create();
		dialog.show();
		} catch (Exception e) {}
	}
	
	public static void showAboutDialog(Context context) {
		try {
		 AlertDialog.Builder builder = new AlertDialog.Builder(context);
		 builder.setIcon(R.drawable.ic_launcher);
		 // This is the same link-aware view the welcome dialog uses, shown here with the icon and
		 // the plain app name as title.
		 builder.setView(createMessageView(context));
		 builder.setTitle(R.string.app_name).setCancelable(true).setPositiveButton(R.string.close, null);
		 builder.create().show();
		} catch(Exception e) {}
	}
	
	public static void openNotificationHistory(Context context) {
		if (context != null)
		  context.startActivity(createHistoryIntent(context));
	}
	
	private static TextView createMessageView(Context context) {
        String msg = ((GrabVideoApplication)context.getApplicationContext()).buildAboutInfo();
		TextView messageTextView = new TextView(context);
        // Linkify.ALL turns web addresses, emails, phone numbers and map addresses into links, and
        // LinkMovementMethod lets those link spans respond to taps.
        messageTextView.setAutoLinkMask(Linkify.ALL);
        messageTextView.setText(msg);
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        messageTextView.setTextSize(18);
        messageTextView.setLinksClickable(true);
        // The padding is in raw pixels, not dp.
        messageTextView.setPadding(8, 0, 0, 0);
        return messageTextView;
	}
	
	static Intent createHistoryIntent(Context context) {
		Intent start = new Intent(context, NotificationHistoryView.class);
		// The checker class goes in as a Serializable extra under "taskClass", and the window
		// title reuses the string the notifier shows as its ticker.
		start.putExtra("taskClass", NewEpisodeChecker.class);
		start.putExtra("windowTitle", context.getText(R.string.notification_new_movie));
		return start;
	}
}
