package com.video.grabber.mix.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.fragment.MovieDatabase;
import by.oblenex.grabber.mix.model.Movie;
import by.oblenex.grabber.mix.update.AsyncLoadTask;

import com.taldetra.mob.android.scheduler.AlarmReceiver;
import com.taldetra.mob.android.scheduler.SchedulerManager;
import com.taldetra.mob.android.scheduler.SchedulerService;
import com.taldetra.mob.android.scheduler.db.NotificationRow;
import com.taldetra.mob.android.scheduler.db.NotificationDatabase;
import com.video.grabber.mix.GrabVideoApplication;
import com.video.grabber.mix.StandIn;
import com.video.grabber.mix.activity.RandomView;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import sitestub.RssFeeds;
import sitestub.SiteServer;

/**
 * The daily new-episode job armed by the launches, and Filmix's feed; the run from the alarm
 * to the history rows, the notification and its screen is in activity/NewEpisodesFlowTest.
 */
@RunWith(RobolectricTestRunner.class)
public class NewEpisodeCheckerTest {
	public static final String LINK = "http://www.primewire.ag/movie/green-hills";

	@Test
	public void launchesArmTheDailyJobAndAnUpgradeWithNotificationsOffCancelsIt() throws Exception {
		GrabVideoApplication app = StandIn.app();
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		// first launch: the job runs at once and is armed daily at 6:00
		Robolectric.buildActivity(RandomView.class).setup();
		Intent run = shadowOf(app).getNextStartedService();
		assertEquals(SchedulerService.class.getName(), run.getComponent().getClassName());
		assertEquals(NewEpisodeChecker.class.getName(), run.getStringExtra("taldetra-scheduler.job"));
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, at.get(Calendar.MINUTE));
		assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
		assertTrue(alarm.triggerAtTime <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
		assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		// a later launch keeps the one alarm and runs nothing at once
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		prefs.edit().putString("languages", "en").commit();
		Robolectric.buildActivity(RandomView.class).setup();
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(alarm.triggerAtTime, alarms.peekNextScheduledAlarm().triggerAtTime);

		// an upgrade with notifications turned off cancels it
		prefs.edit().putInt("app_version_code", 0).putBoolean("notifications", false).commit();
		Robolectric.buildActivity(RandomView.class).setup();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void aFilmixFavouriteGetsARowPerNewEpisode() throws Exception {
		GrabVideoApplication app = StandIn.app();
		String filmix = "http://www.filmix.net/movie/green-hills";
		addFavourite(app, filmix, filmix + newest().substring(LINK.length()));
		RssFeeds.addEpisode("green-hills", "Harvest");
		RssFeeds.addEpisode("green-hills", "Fair");
		try {
			runJob(app);
			List rows = NotificationRow.loadAll(NotificationDatabase.getDatabase(app));
			assertEquals(2, rows.size());
			String titles = ((NotificationRow) rows.get(0)).getTitle() + ", " + ((NotificationRow) rows.get(1)).getTitle();
			// no language chosen: the app runs in its default, Russian
			assertTrue(titles, titles.contains("Новая серия: Green Hills S1E3: Harvest"));
			assertTrue(titles, titles.contains("Новая серия: Green Hills S1E4: Fair"));
		} finally {
			dropLastEpisode();
			dropLastEpisode();
		}
	}

	@Test
	public void eachRunKeepsTheCpuAwakeUntilItIsDone() throws Exception {
		GrabVideoApplication app = StandIn.app();
		// "check now" twice: the second start comes while the first run waits for the job's lock
		SchedulerManager.getInstance().runJob(app, NewEpisodeChecker.class);
		SchedulerManager.getInstance().runJob(app, NewEpisodeChecker.class);
		ServiceController<SchedulerService> service = Robolectric.buildService(SchedulerService.class).create();
		synchronized (SchedulerService.class) {
			service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
			service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
		}
		waitFor(() -> ShadowLog.getLogsForTag("taldetra-scheduler").stream().filter(l -> l.msg.startsWith("Releasing")).count() == 2);
		// each run released the count its start took, none more
		for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("taldetra-scheduler")) {
			assertTrue(log.msg, log.type != Log.ERROR);
		}
	}

	/** Stores a favourite with the database task, as the app does. */
	public static void addFavourite(GrabVideoApplication app, String link, String guid) throws Exception {
		Movie movie = new Movie();
		movie.setTitle("Green Hills");
		movie.setLink(link);
		movie.setGuid(guid);
		new AsyncLoadTask(app, DbAction.INSERT, ListType.FAVORITE, false).execute(movie).get(10, TimeUnit.SECONDS);
	}

	/** The guid of the stand-in feed's newest item (its episode page). */
	public static String newest() {
		List<List<String>> seasons = SiteServer.film("green-hills").seasons;
		return LINK + "/" + seasons.size() + "/" + seasons.get(seasons.size() - 1).size();
	}

	/** Takes off the episode a test added, as other tests read the stand-in's episodes. */
	public static void dropLastEpisode() {
		SiteServer.Film film = SiteServer.film("green-hills");
		synchronized (film) {
			List<String> last = film.seasons.get(film.seasons.size() - 1);
			last.remove(last.size() - 1);
		}
	}

	/** Fires the daily alarm and runs the service it starts until the service stops itself. */
	public static void runJob(GrabVideoApplication app) throws Exception {
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		if (alarms.getScheduledAlarms().isEmpty()) {
			// as the first launch does
			SchedulerManager.getInstance().registerJob(app, "0 6 * * *", NewEpisodeChecker.class);
			SchedulerManager.getInstance().enable(app);
		}
		alarms.peekNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		ServiceController<SchedulerService> service = Robolectric
				.buildService(SchedulerService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
	}

	public static Movie favourite(GrabVideoApplication app) {
		MovieDatabase db = new MovieDatabase(app);
		try {
			return (Movie) db.queryMovies("type_movie = ?", new String[] { String.valueOf(ListType.FAVORITE.ordinal()) }, false).get(0);
		} finally {
			db.close();
		}
	}

	public static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertTrue(done.call());
	}
}
