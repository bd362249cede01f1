package com.video.grabber.mix.component;

import static com.video.grabber.mix.StandIn.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import by.oblenex.grabber.mix.model.Seria;

import com.video.grabber.mix.GrabVideoApplication;
import com.video.grabber.mix.R;
import com.video.grabber.mix.StandIn;
import com.video.grabber.mix.activity.ScreenSlideMovieActivity;
import com.video.grabber.mix.activity.WebPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Ekranka's player rows: a known host icon is resolved to its media unless get_media_url is off. */
@RunWith(RobolectricTestRunner.class)
public class EkrankaLinkTest {
	private final PausedExecutorService executor = new PausedExecutorService();
	private ScreenSlideMovieActivity activity;

	/** Opens the movie's episodes tab, taps the row whose link contains part and returns what was started. */
	private Intent tap(String part) {
		activity = Robolectric.buildActivity(ScreenSlideMovieActivity.class,
				new Intent().putExtra("html_links", "http://www.ekranka.tv/movie/moon-runners")).setup().get();
		settle(executor);
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			ListView rows = f instanceof SeriesFragment ? (ListView) f.getView().findViewById(R.id.series) : null;
			for (int i = 0; rows != null && i < rows.getAdapter().getCount(); i++) {
				if (((Seria) rows.getAdapter().getItem(i)).getUrl().contains(part)) {
					rows.performItemClick(null, i, i);
					settle(executor);
					return shadowOf(activity).getNextStartedActivity();
				}
			}
		}
		throw new AssertionError("no row " + part);
	}

	@Test
	public void playsKnownHostIconsUnlessMediaUrlIsOff() throws Exception {
		GrabVideoApplication app = StandIn.app();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("languages", "en").commit();
		ShadowPausedAsyncTask.overrideExecutor(executor);
		// the player page on vkontakte.ru names a hosting page, whose stream is played
		Intent play = tap("vkontakte.ru");
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/*", play.getType());
		assertTrue(play.getDataString(), play.getDataString().endsWith("/media/moon-runners_480.mp4"));
		// an icon the screens do not resolve opens the player page
		assertEquals("http://rutube.ru/video/moon-runners", tap("rutube.ru").getStringExtra("html_links"));

		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("get_media_url", false).commit();
		Intent web = tap("vkontakte.ru");
		assertEquals(WebPlayerActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://vkontakte.ru/video/moon-runners", web.getStringExtra("html_links"));
	}
}
