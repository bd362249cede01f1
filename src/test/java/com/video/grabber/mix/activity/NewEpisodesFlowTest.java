package com.video.grabber.mix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import by.oblenex.grabber.mix.model.Seria;

import com.taldetra.mob.android.scheduler.c.a.a;
import com.video.grabber.mix.GrabVideoApplication;
import com.video.grabber.mix.R;
import com.video.grabber.mix.StandIn;
import com.video.grabber.mix.task.NewEpisodeCheckerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sitestub.RssFeeds;

/** Issue 13, new episodes: the scheduled run, app menu "notifications", a tap opens MovieView on the movie. */
@RunWith(RobolectricTestRunner.class)
public class NewEpisodesFlowTest {

	@Test
	public void aNewEpisodeOfAFavouriteIsListedFromTheMenuAndOpensTheMovie() throws Exception {
		GrabVideoApplication app = StandIn.app();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("app_version_code", 1)
				.putString("languages", "en").commit();
		// a favourite whose feed was read before, up to its newest episode
		NewEpisodeCheckerTest.addFavourite(app, NewEpisodeCheckerTest.LINK, NewEpisodeCheckerTest.newest());
		RandomView home = Robolectric.buildActivity(RandomView.class).setup().get();

		RssFeeds.addEpisode("green-hills", "Harvest");
		try {
			NewEpisodeCheckerTest.runJob(app);
			NotificationManager nm = app.getSystemService(NotificationManager.class);
			NewEpisodeCheckerTest.waitFor(() -> shadowOf(nm).size() == 1);

			shadowOf(home).clickMenuItem(R.id.notificationItem);
			NotificationHistoryView history = Robolectric
					.buildActivity(NotificationHistoryView.class, shadowOf(home).getNextStartedActivity()).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			ListView list = history.getListView();
			assertEquals(2, list.getAdapter().getCount());
			assertEquals("New episode: Green Hills", ((a) list.getItemAtPosition(1)).getTitle());

			shadowOf(list).performItemClick(1);
			MovieView movie = Robolectric.buildActivity(MovieView.class, shadowOf(history).getNextStartedActivity()).setup().get();
			NewEpisodeCheckerTest.waitFor(() -> movie.seriesAdapter.getCount() > 0);
			assertEquals("Green Hills", ((TextView) movie.findViewById(com.markupartist.android.widget.a.b.actionbar_title)).getText());
			assertEquals(NewEpisodeCheckerTest.LINK, movie.movie.getLink());
			// its season opens its episodes under it, the newest first
			((ListView) movie.findViewById(R.id.series)).performItemClick(null, 0, 0);
			NewEpisodeCheckerTest.waitFor(() -> movie.seriesAdapter.getCount() > 3);
			assertEquals("Episode 3: Harvest", ((Seria) movie.seriesAdapter.getItem(1)).getTitle());
		} finally {
			NewEpisodeCheckerTest.dropLastEpisode();
		}
	}
}
