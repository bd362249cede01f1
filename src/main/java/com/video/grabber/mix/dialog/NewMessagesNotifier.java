/*
 * Runs on its own thread to read the stored notification rows, count those marked "new", and post
 * one notification that opens the history screen. The channel, ticker and timestamp are set before
 * the database is read, and the title and text are set after counting. The read happens under the
 * lock the scheduler uses, and the notification is posted only when there are new messages or the
 * caller asked for it.
 */
package com.video.grabber.mix.dialog;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import com.taldetra.mob.android.scheduler.SchedulerService;
import com.taldetra.mob.android.scheduler.db.NotificationDatabase;
import com.taldetra.mob.android.scheduler.db.NotificationRow;
import com.video.grabber.mix.R;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

class NewMessagesNotifier implements Runnable {
	
	private final ContextWrapper context;
    private final boolean alwaysNotify;
	
	NewMessagesNotifier(ContextWrapper context, boolean alwaysNotify) {
		this.context = context;
        this.alwaysNotify = alwaysNotify;
	}
	
	@Override
	public void run() {
		NotificationManager notificationManager = (NotificationManager) context .getSystemService(Context.NOTIFICATION_SERVICE);
		String tickerText = context.getString(R.string.notification_new_movie);
		long when = System.currentTimeMillis();
		
		Notification.Builder notification = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher).setTicker(tickerText).setWhen(when);
		// from API 26 a notification is posted only through a channel
		if (Build.VERSION.SDK_INT >= 26) {
			// Creating a channel that already exists does nothing, so repeating this on every run
			// keeps a single "new_episodes" channel.
			notificationManager.createNotificationChannel(new NotificationChannel("new_episodes", context.getText(R.string.menu_notifications), NotificationManager.IMPORTANCE_DEFAULT));
			notification.setChannelId("new_episodes");
		}
		
		int allNewMessages = 0;
		List messages;
		// the scheduler stores the rows of the job that started this thread under this lock
		synchronized (SchedulerService.class) {
			NotificationDatabase.init(context);
			// A null result is treated as zero messages by the check below.
			messages = NotificationRow.loadAll(NotificationDatabase.getDatabase(context));
		}
		if (messages != null) {
			// count the messages whose status is "new"
			for (Iterator<NotificationRow> iterator = ((List<NotificationRow>) messages).iterator(); iterator.hasNext();) {
				String status = iterator.next().getStatus();
				if ( status != null ) {
					if (status.equals("new")) allNewMessages ++;
				}
			}
		}
		
		// Zero new messages puts an empty string into the placeholder rather than "0", while 3 new
		// messages puts "3".
		String msgCount = MessageFormat.format(context.getText(R.string.you_have_messages).toString(), 
				allNewMessages == 0 ? "" : "" + allNewMessages);
		
		notification.setAutoCancel(true);
		
		// The title and text are the same string, and the tap target is the same history intent
		// DialogHelper builds; FLAG_IMMUTABLE stops the receiver from filling in that intent.
		notification.setContentTitle(msgCount).setContentText(msgCount).setContentIntent(
		  PendingIntent.getActivity(context, 0, DialogHelper.createHistoryIntent(context), PendingIntent.FLAG_IMMUTABLE));
		
		// The fixed id 1 makes each post replace the previous notification instead of stacking.
		if (allNewMessages > 0 || alwaysNotify) 
		  notificationManager.notify(1, notification.build());
	}
}
