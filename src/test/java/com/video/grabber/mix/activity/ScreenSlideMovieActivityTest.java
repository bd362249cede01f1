/*
 * Drives ScreenSlideMovieActivity from intents and from the home grid, with AsyncTask work held in
 * a PausedExecutorService and run by settle after each action. Tests check the five-tab pager, the
 * main tab's links, its sort button and its action buttons. They also check the screens these
 * buttons start, which nextScreen builds from the last started intent. titles opens
 * MovieListActivity and keeps the movies it shows in the results field, so a test must call titles
 * before reading results. The language preference decides which search site the search button
 * opens.
 */
package com.video.grabber.mix.activity;

import static com.video.grabber.mix.StandIn.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.model.Movie;
import by.oblenex.grabber.mix.model.Seria;

import com.video.grabber.mix.GrabVideoApplication;
import com.video.grabber.mix.R;
import com.video.grabber.mix.StandIn;
import com.video.grabber.mix.component.DescriptionFragment;
import com.video.grabber.mix.component.MovieDetailFragment;
import com.video.grabber.mix.component.MovieListFragment;
import com.video.grabber.mix.component.SeriesFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The movie screen: tabs, details, IMDb/Kinopoisk search, cast, torrents and share, from the stand-in's pages. */
@RunWith(RobolectricTestRunner.class)
public class ScreenSlideMovieActivityTest {
	/**
	 * Each test instance has its own executor; setUp points AsyncTask at it before any activity
	 * exists.
	 */
	private final PausedExecutorService executor = new PausedExecutorService();
	private GrabVideoApplication app;

	@Before
	public void setUp() throws Exception {
		app = StandIn.app();
		ShadowPausedAsyncTask.overrideExecutor(executor);
	}

	private ScreenSlideMovieActivity open(String language, String slug) {
		// The language is written before the activity is built, because the search button is
		// expected to follow it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("languages", language).commit();
		// Only html_links is passed; the title the screen shows comes from the loaded page.
		Intent intent = new Intent(app, ScreenSlideMovieActivity.class).putExtra("html_links", "http://www.primewire.ag/movie/" + slug);
		ScreenSlideMovieActivity activity = Robolectric.buildActivity(ScreenSlideMovieActivity.class, intent).setup().get();
		settle(executor);
		return activity;
	}

	private static String text(android.view.View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Set by each call to titles: the movies shown and, below, the list activity showing them,
	 * which are read afterwards to tap a row or check its link.
	 */
	private List<Movie> results;
	private MovieListActivity list;

	/** Opens the list the intent asks for and gives the titles of what it shows under the title expected. */
	private List<String> titles(Intent intent, String title) {
		list = Robolectric.buildActivity(MovieListActivity.class, intent).setup().get();
		settle(executor);
		assertEquals(title, text(list.findViewById(R.id.actionbar), R.id.actionbar_title));
		// The list sits inside the fragment under listMovies, not directly in the activity's
		// layout.
		android.widget.Adapter shown = ((MovieListFragment) list.getSupportFragmentManager().findFragmentById(R.id.listMovies)).getMovieList().getAdapter();
		results = new ArrayList<Movie>();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < shown.getCount(); i++) {
			results.add((Movie) shown.getItem(i));
			titles.add(results.get(i).getTitle());
		}
		return titles;
	}

	@Test
	public void showsTheMovieAndItsActions() {
		ScreenSlideMovieActivity activity = open("en", "night-harbor");
		String description = "A harbor pilot finds a stranded ship that no register knows.";
		assertEquals("Night Harbor", text(activity.actionBar, R.id.actionbar_title));
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		MovieTabsAdapter tabs = (MovieTabsAdapter) pager.getAdapter();
		// Five tabs: main, description, series, comments and similar; the last two are both
		// MovieListFragment and differ only by db_enum_type.
		assertEquals(5, tabs.getCount());
		assertTrue(tabs.getItem(0) instanceof MovieDetailFragment && tabs.getItem(1) instanceof DescriptionFragment
				&& tabs.getItem(2) instanceof SeriesFragment && tabs.getItem(3) instanceof MovieListFragment && tabs.getItem(4) instanceof MovieListFragment);
		// The list type is passed as the enum's ordinal in the fragment's arguments.
		assertEquals(ListType.COMMENTS.ordinal(), tabs.getItem(3).getArguments().getInt("db_enum_type"));
		assertEquals(ListType.SIMILAR.ordinal(), tabs.getItem(4).getArguments().getInt("db_enum_type"));
		android.view.View main = tabs.getItem(0).getView();
		assertEquals(description, text(main, R.id.descriptionView));
		// The poster view's tag holds the image's URL.
		assertEquals("http://www.primewire.ag/poster/night-harbor.png", main.findViewById(R.id.movieImage).getTag());
		assertEquals("primewire.ag", text(main, R.id.providerText));
		assertEquals(description, text(tabs.getItem(1).getView(), R.id.descriptionView));

		// English: the IMDb page of the movie opens in the web player
		main.findViewById(R.id.imdbBtn).performClick();
		Intent imdb = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebPlayerActivity.class.getName(), imdb.getComponent().getClassName());
		assertEquals("http://www.imdb.com/title/tt0000101/", imdb.getStringExtra("html_links"));
		// The web player receives the page in html_links, with browser_links set to true.
		assertTrue(imdb.getBooleanExtra("browser_links", false));

		// the cast: an actor opens the list of his movies
		main.findViewById(R.id.actorsBtn).performClick();
		AlertDialog cast = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.cast), shadowOf(cast).getTitle());
		ListView actors = (ListView) shadowOf(cast).getView();
		assertEquals("Tom Reed", ((Seria) actors.getAdapter().getItem(1)).getTitle());
		actors.performItemClick(null, 1, 1);
		// The tapped actor's name becomes the title of the list of his movies.
		assertEquals(Arrays.asList("Night Harbor", "The Long Road"), titles(shadowOf(activity).getNextStartedActivity(), "Tom Reed"));

		// torrents: every torrent provider is searched for the title, and the list shows the results
		main.findViewById(R.id.torrentBtn).performClick();
		Intent torrents = shadowOf(activity).getNextStartedActivity();
		ArrayList<String> searches = torrents.getStringArrayListExtra("html_links");
		// One search URL per torrent provider; the spaces in the title are encoded as '+'.
		assertEquals(app.getResources().getStringArray(R.array.torrentProviders).length, searches.size());
		assertTrue(searches.toString(), searches.get(0).contains("Night+Harbor"));
		assertEquals(ListType.TORRENT, torrents.getSerializableExtra("db_enum_type"));
		List<String> found = titles(torrents, app.getString(R.string.torrent_title) + " Night Harbor");
		// As many results as there were searches, with the first one titled Night Harbor.
		assertEquals(searches.size(), found.size());
		assertEquals("Night Harbor", found.get(0));
		assertTrue(results.get(0).getLink(), results.get(0).getLink().endsWith("/torrent/night-harbor.torrent"));
		// a tap hands the .torrent file by its address alone, so that a torrent client can take it
		((MovieListFragment) list.getSupportFragmentManager().findFragmentById(R.id.listMovies)).getMovieList().performItemClick(null, 0, 0);
		Intent torrent = shadowOf(list).getNextStartedActivity();
		assertEquals(results.get(0).getLink(), torrent.getDataString());
		// The data is the torrent link alone, and no MIME type is set.
		assertNull(torrent.getType());

		// share: the first action of the bar sends the movie link
		((ViewGroup) activity.actionBar.findViewById(R.id.actionbar_actions)).getChildAt(0).performClick();
		// The share tap starts a chooser; the send intent itself is carried in its EXTRA_INTENT.
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("http://www.primewire.ag/movie/night-harbor", share.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(" Night Harbor"));
	}

	@Test
	public void aNewIntentForAnotherMovieShowsThatMovie() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("languages", "en").commit();
		// The controller is kept so that the same activity instance can be paused, stopped and
		// given a new intent.
		org.robolectric.android.controller.ActivityController<ScreenSlideMovieActivity> screen = Robolectric.buildActivity(ScreenSlideMovieActivity.class,
				new Intent(app, ScreenSlideMovieActivity.class).putExtra("html_links", "http://www.primewire.ag/movie/night-harbor")).setup();
		settle(executor);
		// newIntent is delivered to the stopped activity, followed by restart, start and resume:
		// the order in which Android brings an existing activity back with another intent.
		screen.pause().stop().newIntent(new Intent(app, ScreenSlideMovieActivity.class).putExtra("title_field", "The Long Road")
				.putExtra("html_links", "http://www.primewire.ag/movie/the-long-road")).restart().start().resume();
		settle(executor);
		ScreenSlideMovieActivity activity = screen.get();
		assertEquals("The Long Road", text(activity.actionBar, R.id.actionbar_title));
		android.view.View main = ((MovieTabsAdapter) ((ViewPager) activity.findViewById(R.id.pager)).getAdapter()).getItem(0).getView();
		assertEquals("A father and son drive across the country to sell the family farm.", text(main, R.id.descriptionView));
		assertEquals("http://www.primewire.ag/poster/the-long-road.png", main.findViewById(R.id.movieImage).getTag());
		// The main tab's rows are now the second film's hosting links.
		assertEquals(Arrays.asList("vidxden.com", "putlocker.com"), rows(main));
		// its comments (none), not the last movie's
		assertEquals(0, listTab(activity, 3).getAdapter().getCount());
	}

	@Test
	public void searchesKinopoiskInRussian() {
		ScreenSlideMovieActivity activity = open("ru", "the-long-road");
		((MovieTabsAdapter) ((ViewPager) activity.findViewById(R.id.pager)).getAdapter()).getItem(0).getView().findViewById(R.id.imdbBtn).performClick();
		// In Russian the search button opens a Kinopoisk search by the film's title instead of
		// IMDb, with the title form-encoded.
		assertEquals("http://www.kinopoisk.ru/index.php?first=no&kp_query=The+Long+Road", shadowOf(activity).getNextStartedActivity().getStringExtra("html_links"));
	}

	/** Rows' titles of a list of episodes or links. */
	private static List<String> rows(android.view.View page) {
		ListView list = (ListView) page.findViewById(R.id.series);
		List<String> titles = new ArrayList<String>();
		// getItemAtPosition reads from the adapter, so rows that are off screen are counted too.
		for (int i = 0; i < list.getCount(); i++) {
			titles.add(((Seria) list.getItemAtPosition(i)).getTitle());
		}
		return titles;
	}

	@Test
	public void tabsComeBackAndTheMainTabListsAndSortsTheEpisodes() throws Exception {
		// a film: the main tab lists its hosting links
		ScreenSlideMovieActivity film = fromHome("Moon Runners");
		assertEquals(Arrays.asList("donevideo.com", "vidxden.com"), rows(((MovieTabsAdapter) ((ViewPager) film.findViewById(R.id.pager)).getAdapter()).getItem(0).getView()));

		// a series: swiping to the last tab and back, twice, shows each page again
		ViewPager pager = (ViewPager) fromHome("Iron Valley").findViewById(R.id.pager);
		MovieTabsAdapter tabs = (MovieTabsAdapter) pager.getAdapter();
		// Each step moves one page, out to the last tab and back, twice; ViewPager keeps only
		// nearby pages, so far pages are torn down and made again.
		for (int i : new int[] {1, 2, 3, 4, 3, 2, 1, 0, 1, 2, 3, 4, 3, 2, 1, 0}) {
			pager.setCurrentItem(i);
			settle(executor);
		}
		for (int i = 0; i < 4; i++) {
			// After the swipes, the views of the first four pages are attached to the pager again.
			assertEquals(pager, tabs.getItem(i).getView().getParent());
		}
		android.view.View main = tabs.getItem(0).getView();
		assertEquals("Miners of a closing pit try to keep their valley alive.", text(main, R.id.descriptionView));
		// The main tab lists the same rows as the series tab.
		assertEquals(rows(tabs.getItem(2).getView()), rows(main));

		// the sort button reverses the main tab's list and shows the order; a second tap restores it
		assertEquals(Arrays.asList("Season 1", "Season 2"), rows(main));
		android.view.View sort = main.findViewById(R.id.sortBtn);
		sort.performClick();
		assertEquals(Arrays.asList("Season 2", "Season 1"), rows(main));
		// getCreatedFromResId shows which drawable the background was made from: ascending after
		// one tap, descending after the second.
		assertEquals(R.drawable.ascending, shadowOf(sort.getBackground()).getCreatedFromResId());
		sort.performClick();
		assertEquals(Arrays.asList("Season 1", "Season 2"), rows(main));
		assertEquals(R.drawable.descending, shadowOf(sort.getBackground()).getCreatedFromResId());
	}

	/** The screen the last tap of an activity started, with its loading done. */
	private <T extends android.app.Activity> T nextScreen(android.app.Activity from, Class<T> screen) {
		// Builds the screen from the next started intent and settles its loads before returning
		// it.
		T opened = Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
		settle(executor);
		return opened;
	}

	/** RandomView from the launcher; the movie of that title tapped on its home grid. */
	private ScreenSlideMovieActivity fromHome(String title) throws Exception {
		// Home is launched in English, and its grid is settled before the title is looked up.
		RandomView home = StartJobsTest.launch(app, 1, "en");
		settle(executor);
		android.widget.AdapterView grid = (android.widget.AdapterView) home.pager.findViewById(R.id.movieList);
		BrowseJobsTest.click(grid, BrowseJobsTest.movies(grid.getAdapter(), false).indexOf(title));
		return nextScreen(home, ScreenSlideMovieActivity.class);
	}

	/** The list of a list tab (comments, similar), made the current page as a swipe does. */
	private android.widget.AdapterView listTab(ScreenSlideMovieActivity screen, int tab) {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
		// setCurrentItem makes the tab current the way a swipe does; settling then runs its load.
		pager.setCurrentItem(tab);
		settle(executor);
		return ((MovieListFragment) ((MovieTabsAdapter) pager.getAdapter()).getItem(tab)).getMovieList();
	}

	@Test
	public void similarTabListsTheOtherFilmsOfTheGenreAndOpensOne() throws Exception {
		ScreenSlideMovieActivity screen = fromHome("Night Harbor");
		android.widget.AdapterView similar = listTab(screen, 4);
		// The similar list leaves out Night Harbor itself, and position 1 of it is Iron Valley.
		assertEquals(Arrays.asList("The Long Road", "Iron Valley", "Green Hills", "Last Summer"), BrowseJobsTest.movies(similar.getAdapter(), false));
		BrowseJobsTest.click(similar, 1);
		assertEquals("Iron Valley", text(nextScreen(screen, ScreenSlideMovieActivity.class).actionBar, R.id.actionbar_title));
	}

	// a phone screen on which the first page of comments fits
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void commentsTabListsTheCommentsPageByPageAndShowsOne() throws Exception {
		ScreenSlideMovieActivity screen = fromHome("Night Harbor");
		android.widget.AdapterView comments = listTab(screen, 3);
		// the first page fits on the screen: all of its rows are laid out and in view
		assertTrue(comments.isShown());
		// All four rows are laid out as children of the list.
		assertEquals(4, comments.getChildCount());
		assertEquals(Arrays.asList("Kate", "Ivan", "Lena", "Paul"), BrowseJobsTest.movies(comments.getAdapter(), false));
		// the user drags the list up to its end, which loads the next page of comments
		long down = android.os.SystemClock.uptimeMillis();
		float x = comments.getWidth() / 2f;
		comments.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, 300, 0));
		for (int y = 250; y >= 50; y -= 50) {
			comments.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 300 - y, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
		}
		comments.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 300, android.view.MotionEvent.ACTION_UP, x, 50, 0));
		settle(executor);
		// A fifth comment is appended after the first four, so dragging to the end loaded the next
		// page.
		assertEquals(Arrays.asList("Kate", "Ivan", "Lena", "Paul", "Omar"), BrowseJobsTest.movies(comments.getAdapter(), false));
		BrowseJobsTest.click(comments, 4);
		// Tapping the fifth row opens that comment's text in DescriptionActivity, whose views are
		// read through its window's decor view.
		assertEquals("I watched it twice.", text(nextScreen(screen, DescriptionActivity.class).getWindow().getDecorView(), R.id.descriptionView));
	}

	@Test
	public void movieFromACategoryListShowsItsAdditionalInfo() throws Exception {
		RandomView home = StartJobsTest.launch(app, 1, "en");
		// Page 1 of the home pager holds the catalog.
		home.pager.setCurrentItem(1);
		settle(executor);
		// the genres, Drama second
		BrowseJobsTest.click((ListView) home.pager.findViewById(R.id.catalog), 1);
		MovieListActivity drama = nextScreen(home, MovieListActivity.class);
		// The first movie of the drama list is tapped.
		BrowseJobsTest.click((android.widget.AdapterView) drama.findViewById(R.id.movieList), 0);
		ScreenSlideMovieActivity screen = nextScreen(drama, ScreenSlideMovieActivity.class);
		// The year and the genre, joined, appear as the additional info for a movie opened from a
		// category list.
		assertEquals("2012, Drama", text(screen.findViewById(R.id.pager), R.id.additionalInfoText));
	}
}
