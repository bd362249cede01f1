package com.video.grabber.mix.activity;

import static com.video.grabber.mix.activity.StartJobsTest.launch;
import static com.video.grabber.mix.StandIn.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import by.oblenex.grabber.mix.db.ListType;

import com.video.grabber.mix.GrabVideoApplication;
import com.video.grabber.mix.R;
import com.video.grabber.mix.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Every screen opens from its real intent, with its layout, and shows its first content. RandomView
 * (launcher), CatalogTabActivity (menu) and MovieListActivity (catalogue group, search) are opened so
 * in StartJobsTest and BrowseJobsTest, MovieView (deep link, notification row) in MovieViewTest and
 * NewEpisodesFlowTest, NotificationHistoryView (menu) in NewEpisodesFlowTest, Preferences (menu) in
 * PreferencesTest, WebPlayerActivity (flash row) in SeriesFragmentTest.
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
		// a link to a movie page of a known site
		Intent slide = new Intent(Intent.ACTION_VIEW, Uri.parse(NIGHT_HARBOR));
		ScreenSlideMovieActivity movie = open(ScreenSlideMovieActivity.class, slide);
		assertEquals("Night Harbor", text(movie.getWindow().getDecorView(), R.id.actionbar_title));
		assertEquals(NIGHT_HARBOR_TEXT, text(movie.findViewById(R.id.pager), R.id.descriptionView));

		// the description box opens DescriptionActivity
		movie.findViewById(R.id.descriptionBox).performClick();
		Intent descriptionIntent = shadowOf(movie).getNextStartedActivity();
		DescriptionActivity description = open(DescriptionActivity.class, descriptionIntent);
		assertEquals(NIGHT_HARBOR_TEXT, text(description.getWindow().getDecorView(), R.id.descriptionView));
	}

	@Test
	public void historyScreenOpensFromTheTitleBar() throws Exception {
		GrabVideoApplication app = StandIn.app();
		RandomView home = launch(app, 1, "en");

		// the history action of the title bar
		ViewGroup actions = (ViewGroup) home.findViewById(R.id.actionbar_actions);
		actions.getChildAt(0).performClick();
		Intent historyIntent = shadowOf(home).getNextStartedActivity();
		assertEquals(ListType.HISTORY, historyIntent.getSerializableExtra("db_enum_type"));
		MovieListActivity history = open(MovieListActivity.class, historyIntent);
		assertEquals("History", text(history.getWindow().getDecorView(), R.id.actionbar_title));
		assertTrue(((ViewGroup) history.findViewById(R.id.actionbar_actions)).getChildAt(0).getTag() instanceof DeleteAllAction);
		assertEquals(app.getString(R.string.no_items), text(history.getWindow().getDecorView(), R.id.emptyResult));
	}
}
