package com.video.grabber.mix.activity;

import static com.video.grabber.mix.activity.StartJobsTest.launch;
import static com.video.grabber.mix.activity.StartJobsTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import by.oblenex.grabber.mix.db.ListType;

import com.markupartist.android.widget.a.b;
import com.video.grabber.mix.GrabVideoApplication;
import com.video.grabber.mix.R;
import com.video.grabber.mix.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Every screen opens from the intent its callers build, with its layout, and shows its first
 * content. RandomView (launcher), CatalogTabActivity (menu) and MovieListActivity (catalogue group,
 * search) are opened the same way in StartJobsTest and BrowseJobsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	static final String NIGHT_HARBOR = "http://www.filmix.net/movie/night-harbor";
	static final String NIGHT_HARBOR_TEXT = "A harbor pilot finds a stranded ship that no register knows.";

	static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle(6);
		return activity;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void movieScreensShowTheMovieOfTheStandIn() throws Exception {
		GrabVideoApplication app = StandIn.app();
		// as MovieGridFragment.openMovieDetails builds it
		Intent slide = new Intent(app, ScreenSlideMovieActivity.class).putExtra("title_field", "Night Harbor")
				.putExtra("movie_year", "2012").putExtra("html_links", NIGHT_HARBOR);
		ScreenSlideMovieActivity movie = open(ScreenSlideMovieActivity.class, slide);
		assertEquals("Night Harbor", text(movie.getWindow().getDecorView(), b.actionbar_title));
		assertEquals(NIGHT_HARBOR_TEXT, text(movie.findViewById(R.id.pager), R.id.descriptionView));

		// the description box opens DescriptionActivity
		movie.findViewById(R.id.descriptionBox).performClick();
		Intent descriptionIntent = shadowOf(movie).getNextStartedActivity();
		DescriptionActivity description = open(DescriptionActivity.class, descriptionIntent);
		assertEquals(NIGHT_HARBOR_TEXT, text(description.getWindow().getDecorView(), R.id.descriptionView));

		// as a new-episode notification (RssFeedFetcher) opens MovieView
		Intent notified = new Intent(app, MovieView.class).putExtra("title_field", "Iron Valley")
				.putExtra("html_links", "http://www.filmix.net/movie/iron-valley").putExtra("movie_year", "2013")
				.putExtra("movie_description", "Stored text")
				.putExtra("is_new", true).putExtra("movie_type", ListType.FAVORITE.ordinal())
				.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		MovieView old = open(MovieView.class, notified);
		assertEquals("Iron Valley", text(old.getWindow().getDecorView(), b.actionbar_title));
		assertEquals("Stored text", text(old.getWindow().getDecorView(), R.id.descriptionView));
		ListView episodes = (ListView) old.findViewById(R.id.series);
		assertEquals("Season 1", text(episodes.getChildAt(0), R.id.title));
		assertEquals("Season 2", text(episodes.getChildAt(1), R.id.title));
		assertEquals("www.filmix.net", text(old.getWindow().getDecorView(), R.id.providerText));

		// as MovieView.openWebPlayer opens a flash-only hosting page
		Intent flash = new Intent(app, WebPlayerActivity.class).putExtra("html_links", "http://www.flashx.tv/video/last-summer");
		WebPlayerActivity player = open(WebPlayerActivity.class, flash);
		WebView web = (WebView) player.findViewById(R.id.webViewPlayer);
		assertEquals("http://www.flashx.tv/video/last-summer", shadowOf(web).getLastLoadedUrl());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
	}

	@Test
	public void settingsHistoryAndNotificationScreensOpenFromTheHomeScreen() throws Exception {
		GrabVideoApplication app = StandIn.app();
		RandomView home = launch(app, 1, "en");

		// the history action of the title bar
		ViewGroup actions = (ViewGroup) home.findViewById(b.actionbar_actions);
		actions.getChildAt(0).performClick();
		Intent historyIntent = shadowOf(home).getNextStartedActivity();
		assertEquals(ListType.HISTORY, historyIntent.getSerializableExtra("db_enum_type"));
		MovieListActivity history = open(MovieListActivity.class, historyIntent);
		assertEquals("History", text(history.getWindow().getDecorView(), b.actionbar_title));
		assertTrue(((ViewGroup) history.findViewById(b.actionbar_actions)).getChildAt(0).getTag() instanceof DeleteAllAction);
		assertEquals(app.getString(R.string.no_items), text(history.getWindow().getDecorView(), R.id.emptyResult));

		shadowOf(home).clickMenuItem(R.id.settingsItem);
		Preferences settings = open(Preferences.class, shadowOf(home).getNextStartedActivity());
		assertTrue(settings.getListView().getAdapter().getCount() > 5);
		assertEquals("host: 127.0.0.1", String.valueOf(settings.findPreference("proxy_host").getSummary()));
		assertNull(settings.findPreference("update_screen"));

		shadowOf(home).clickMenuItem(R.id.notificationItem);
		NotificationHistoryView notifications = open(NotificationHistoryView.class, shadowOf(home).getNextStartedActivity());
		assertEquals(app.getString(R.string.notification_new_movie), String.valueOf(notifications.getTitle()));
		assertEquals(app.getString(R.string.scheduler_check_now), text(notifications.getListView(), -99));
		assertTrue(notifications.headerAdapter != null && notifications.database != null);
	}
}
