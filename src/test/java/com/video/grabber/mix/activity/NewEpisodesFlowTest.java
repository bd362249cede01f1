/*
 * Runs the whole new-episode path against the feeds that RssFeeds serves. It covers a scheduled
 * job over one favourite, the history row and notification that job leaves, the history screen
 * opened from the home menu, a tap that opens MovieView, and a manual check. The job's effects are
 * observed by polling with NewEpisodeCheckerTest.waitFor until each one is visible. The feed is
 * changed with RssFeeds.addEpisode and restored by dropLastEpisode in finally, so later tests see
 * the original feed even when an assertion fails.
 */
package com.video.grabber.mix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import by.oblenex.grabber.mix.model.Seria;

import com.taldetra.mob.android.scheduler.SchedulerService;
import com.taldetra.mob.android.scheduler.db.NotificationRow;
import com.taldetra.mob.android.scheduler.db.NotificationDatabase;
import com.video.grabber.mix.GrabVideoApplication;
import com.video.grabber.mix.R;
import com.video.grabber.mix.StandIn;
import com.video.grabber.mix.task.NewEpisodeChecker;
import com.video.grabber.mix.task.NewEpisodeCheckerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import sitestub.RssFeeds;

/**
 * New episodes: the scheduled run, the notification, app menu "notifications", a
 * tap opens MovieView on the movie, "check now".
 */
@RunWith(RobolectricTestRunner.class)
public class NewEpisodesFlowTest {

	@Test
	public void aNewEpisodeOfAFavouriteIsNotifiedListedFromTheMenuAndOpensTheMovie() throws Exception {
		GrabVideoApplication app = StandIn.app();
		// Written with commit so the values are in place before the home screen below is built.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("app_version_code", 1)
				.putString("languages", "en").commit();
		// the stored language, applied as the application's start does
		app.setLanguage("en");
		// The third argument is null; the first run is then judged by the favourite's guid turning
		// non-null.
		NewEpisodeCheckerTest.addFavourite(app, NewEpisodeCheckerTest.LINK, null);
		RandomView home = Robolectric.buildActivity(RandomView.class).setup().get();
		// Robolectric's shadow of this manager records every posted notification, and the checks
		// below read from it.
		NotificationManager nm = app.getSystemService(NotificationManager.class);

		// the first run of a feed only remembers its newest episode
		NewEpisodeCheckerTest.runJob(app);
		NewEpisodeCheckerTest.waitFor(() -> NewEpisodeCheckerTest.favourite(app).getGuid() != null);
		// A stored guid together with no history row and no notification is what tells this
		// baseline run apart from a notifying run.
		assertEquals(NewEpisodeCheckerTest.newest(), NewEpisodeCheckerTest.favourite(app).getGuid());
		assertTrue(NotificationRow.loadAll(NotificationDatabase.getDatabase(app)).isEmpty());
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

		// Adds a newer episode to the green-hills feed; every step after this is inside try, so
		// the feed is restored whatever fails.
		RssFeeds.addEpisode("green-hills", "Harvest");
		try {
			// a newer one: the movie marked new, a history row, a notification opening the history
			NewEpisodeCheckerTest.runJob(app);
			// Polled as one condition, so the test moves on only when the notification, the new
			// flag and the updated guid are all visible.
			NewEpisodeCheckerTest.waitFor(() -> shadowOf(nm).size() == 1 && NewEpisodeCheckerTest.favourite(app).isNew()
					&& NewEpisodeCheckerTest.newest().equals(NewEpisodeCheckerTest.favourite(app).getGuid()));
			// The notification is read under id 1.
			Notification n = shadowOf(nm).getNotification(1);
			assertEquals("New episodes: 1", n.extras.getString(Notification.EXTRA_TITLE));
			// The content intent is a PendingIntent; its saved intent names the screen that a tap
			// opens.
			assertEquals(NotificationHistoryView.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

			// The menu item only starts an intent, so the history screen is then built by hand
			// from that intent.
			shadowOf(home).clickMenuItem(R.id.notificationItem);
			NotificationHistoryView history = Robolectric
					.buildActivity(NotificationHistoryView.class, shadowOf(home).getNextStartedActivity()).setup().get();
			// Idling the main looper lets the posted work finish, so the list adapter is filled
			// before it is read.
			shadowOf(Looper.getMainLooper()).idle();
			ListView list = history.getListView();
			// Two rows: position 1 is the new episode's row, and position 0 is the row tapped
			// later to run the job again.
			assertEquals(2, list.getAdapter().getCount());
			assertEquals("New episode: Green Hills", ((NotificationRow) list.getItemAtPosition(1)).getTitle());

			// a tap opens the movie and marks the row old, without its badge
			shadowOf(list).performItemClick(1);
			MovieView movie = Robolectric.buildActivity(MovieView.class, shadowOf(history).getNextStartedActivity()).setup().get();
			// Index 0 is read because, after the tap, the only stored history row is the one at
			// position 1 of the list.
			NotificationRow row = (NotificationRow) NotificationRow.loadAll(NotificationDatabase.getDatabase(app)).get(0);
			assertEquals("old", row.getStatus());
			assertNull(row.getBadge());
			// The series load is not run through an executor the test holds, so the test waits on
			// the adapter's count instead.
			NewEpisodeCheckerTest.waitFor(() -> movie.seriesAdapter.getCount() > 0);
			assertEquals("Green Hills", ((TextView) movie.findViewById(R.id.actionbar_title)).getText());
			assertEquals(NewEpisodeCheckerTest.LINK, movie.movie.getLink());
			// its season opens its episodes under it, the newest first
			((ListView) movie.findViewById(R.id.series)).performItemClick(null, 0, 0);
			// More than three rows means the season's episodes have been inserted under it; row 1
			// is then the newest, the episode added above.
			NewEpisodeCheckerTest.waitFor(() -> movie.seriesAdapter.getCount() > 3);
			assertEquals("Episode 3: Harvest", ((Seria) movie.seriesAdapter.getItem(1)).getTitle());

			// "check now" runs the job again: nothing newer, no second row
			shadowOf(list).performItemClick(0);
			// Check now starts a service rather than the job itself; the extra names the job class
			// that the service should run.
			Intent run = shadowOf(history).getNextStartedService();
			assertEquals(NewEpisodeChecker.class.getName(), run.getStringExtra("taldetra-scheduler.job"));
			// startCommand(0, 1) delivers the intent with no flags and start id 1; the test then
			// waits for the service to stop itself.
			ServiceController<SchedulerService> service = Robolectric.buildService(SchedulerService.class, run).create().startCommand(0, 1);
			NewEpisodeCheckerTest.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
			assertEquals(1, NotificationRow.loadAll(NotificationDatabase.getDatabase(app)).size());
		} finally {
			NewEpisodeCheckerTest.dropLastEpisode();
		}
	}
}
