/*
 * Runs the favourites, folders and history features through real activities and fragments under
 * Robolectric, then checks what the user would see and what the database keeps. Each AsyncTask is
 * queued on a paused executor, and nothing runs until settle() drains that queue together with the
 * main looper, so every helper that triggers work calls settle() before returning. The static
 * fields tasks and home are shared by the tests and the static helpers; start() resets tasks
 * before each test, and homePage() replaces home each time it builds a new home screen. The
 * remaining helpers open screens, find fragments, press dialog buttons, pick menu items and read
 * adapter contents.
 */
package com.video.grabber.mix.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.model.MediaGroup;
import by.oblenex.grabber.mix.model.Movie;
import by.oblenex.grabber.mix.model.Seria;
import by.oblenex.grabber.mix.types.MovieListType;
import by.oblenex.grabber.mix.update.AsyncLoadTask;
import by.oblenex.grabber.mix.update.DbTask;

import com.video.grabber.mix.GrabVideoApplication;
import com.video.grabber.mix.R;
import com.video.grabber.mix.StandIn;
import com.video.grabber.mix.activity.MovieListActivity;
import com.video.grabber.mix.activity.RandomView;
import com.video.grabber.mix.activity.ScreenSlideMovieActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The favourites, folders and history jobs, as a user runs them, on the site stand-in's movies. */
@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {
	/**
	 * Prefix of every movie address passed in the "html_links" extra; openMovie appends a slug to
	 * it.
	 */
	private static final String SITE = "http://www.1channel.ch/movie/";
	/**
	 * Static so the static helpers can reach it; a fresh executor is installed before each test,
	 * and queued tasks run only when settle() calls runAll().
	 */
	private static PausedExecutorService tasks;
	/**
	 * The controller of the most recent home screen built by homePage(); history() pauses and
	 * resumes it to make its page reload.
	 */
	private static ActivityController<RandomView> home;

	@Before
	public void start() throws Exception {
		// the application's start-up load of the favourites went to the real executor: it ends before the test's
		// tasks open the database (two openers at once both create the tables)
		FutureTask startUp = new FutureTask(new Runnable() {
			// Does nothing: only its place behind earlier work in the serial queue matters.
			public void run() {
			}
		}, null);
		// SERIAL_EXECUTOR runs its tasks one at a time in submission order, so this empty task
		// finishes only after whatever was queued before it.
		AsyncTask.SERIAL_EXECUTOR.execute(startUp);
		startUp.get();
		tasks = new PausedExecutorService();
		// From here on every AsyncTask.execute call lands on tasks and waits there until settle()
		// runs it.
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		StandIn.app();
	}

	@Test
	public void favourites() throws Exception {
		// openMovie settles before returning, so the page has finished loading before its buttons
		// are clicked.
		ScreenSlideMovieActivity screen = openMovie("night-harbor");
		screen.findViewById(R.id.addBookMark).performClick();
		settle();
		// the first folder is named when the database is made, in the default language, Russian
		assertEquals(Arrays.asList("Избранное"), items(dialog()));
		// Confirms the folder choice as shown; after that the add and remove buttons swap
		// visibility.
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.removeBookMark).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.addBookMark).getVisibility());
		screen.findViewById(R.id.removeBookMark).performClick();
		settle();
		assertEquals(screen.getString(R.string.removed_from_favirite), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.addBookMark).getVisibility());
		// Adds the movie again, so the home page has one favourite to list and then delete.
		screen.findViewById(R.id.addBookMark).performClick();
		settle();
		press(dialog(), DialogInterface.BUTTON_POSITIVE);

		// no folders: the page lists the favourites themselves
		FavoriteCatalogFragment page = (FavoriteCatalogFragment) homePage(MovieListType.FAVORITE);
		assertEquals(Arrays.asList("Night Harbor"), titles(pane(page)));
		action(page.getActivity(), "DeleteAllActionItem");
		assertEquals(page.getString(R.string.clear_db_data), shadowOf(dialog()).getMessage());
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(new ArrayList(), titles(pane(page)));
		// the delete's progress dialog is gone, though its task never calls super.onPostExecute
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d instanceof ProgressDialog && d.isShowing());
		}

		// what was stored is read back by a new screen, turned once; now into a new folder, made from the choice
		ActivityController<ScreenSlideMovieActivity> turned = Robolectric.buildActivity(ScreenSlideMovieActivity.class,
				new Intent().putExtra("html_links", SITE + "night-harbor")).setup();
		settle();
		screen = turned.recreate().get();
		settle();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.addBookMark).getVisibility());
		screen.findViewById(R.id.addBookMark).performClick();
		settle();
		// The neutral button opens a name dialog whose view is an EditText.
		press(dialog(), DialogInterface.BUTTON_NEUTRAL);
		((EditText) shadowOf(dialog()).getView()).setText("Kids");
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("Избранное", "Kids"), items(dialog()));
		Context shownOn = dialog().getContext();
		// Unwraps ContextWrapper layers until an Activity is reached; this expects each
		// non-Activity layer to be a ContextWrapper, otherwise the cast fails the test.
		while (!(shownOn instanceof Activity)) {
			shownOn = ((ContextWrapper) shownOn).getBaseContext();
		}
		// The chooser must belong to the recreated screen, not to the destroyed instance.
		assertSame(screen, shownOn);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.removeBookMark).getVisibility());
		screen = openMovie("paper-kingdom");
		screen.findViewById(R.id.addBookMark).performClick();
		settle();
		// Item 1 is "Kids", the second entry, which is chosen before confirming.
		shadowOf(dialog()).clickOnItem(1);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);

		page = (FavoriteCatalogFragment) homePage(MovieListType.FAVORITE);
		// With a second folder present, the page lists folders instead of movies.
		assertEquals(Arrays.asList("Избранное", "Kids"), names(page.listView));
		// Row 1 is "Kids"; the intent it starts is handed to list(), which builds the movie list
		// activity.
		page.listView.performItemClick(null, 1, 1);
		assertEquals(Arrays.asList("Paper Kingdom", "Night Harbor"), titles(list(shadowOf(page.getActivity()).getNextStartedActivity())));

		// The FAVORITE list spans every folder, so it shows both movies.
		MovieListFragment all = list(MovieListActivity.createIntent(screen, ListType.FAVORITE));
		assertEquals(Arrays.asList("Paper Kingdom", "Night Harbor"), titles(all));
		// Row 0 is "Paper Kingdom", the first title in the list above.
		contextMenu(all.getMovieList(), R.id.delete_movie, 0);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("Night Harbor"), titles(all));

		// Delete-all on the home page also empties the folder list, the default folder included.
		action(page.getActivity(), "DeleteAllActionItem");
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(new ArrayList(), names(page.listView));
		assertEquals(new ArrayList(), titles(pane(page)));
	}

	@Test
	public void folders() throws Exception {
		// Seeds the database directly: a folder insert, then a favourite insert, both queued on
		// tasks and run by the settle() that follows.
		Movie kept = new Movie();
		kept.setLink(SITE + "night-harbor");
		kept.setTitle("Night Harbor");
		kept.setCategoryId(Integer.valueOf(1)); // the first folder of a new database
		new DbTask(RuntimeEnvironment.getApplication(), DbAction.INSERT_FOLDER, false).execute(new MediaGroup("Kids"));
		new AsyncLoadTask(RuntimeEnvironment.getApplication(), DbAction.INSERT, ListType.FAVORITE, false).execute(kept);
		settle();
		FavoriteCatalogFragment page = (FavoriteCatalogFragment) homePage(MovieListType.FAVORITE);
		Activity home = page.getActivity();
		// the first folder is named when the database is made, in the default language, Russian
		assertEquals(Arrays.asList("Избранное", "Kids"), names(page.listView));

		// A blank name of spaces only is rejected, so the next check finds the list unchanged.
		contextMenu(page.listView, R.id.add, 1);
		((EditText) shadowOf(dialog()).getView()).setText("  ");
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("Избранное", "Kids"), names(page.listView));
		contextMenu(page.listView, R.id.add, 1);
		((EditText) shadowOf(dialog()).getView()).setText("Series");
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("Избранное", "Kids", "Series"), names(page.listView));

		// The edit dialog comes pre-filled with the current name.
		contextMenu(page.listView, R.id.edit, 1);
		EditText name = (EditText) shadowOf(dialog()).getView();
		assertEquals("Kids", name.getText().toString());
		name.setText("Children");
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("Избранное", "Children", "Series"), names(page.listView));

		// the default entry: only the two menus show, no dialog
		int shown = ShadowDialog.getShownDialogs().size();
		contextMenu(page.listView, R.id.edit, 0);
		assertEquals(home.getString(R.string.catalog_cannot_update), ShadowToast.getTextOfLatestToast());
		contextMenu(page.listView, R.id.delete, 0);
		assertEquals(home.getString(R.string.catalog_cannot_delete), ShadowToast.getTextOfLatestToast());
		assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());

		// Row 2 is "Series".
		contextMenu(page.listView, R.id.delete, 2);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("Избранное", "Children"), names(page.listView));

		// Opening row 1 lists the movie stored with category id 1.
		contextMenu(page.listView, R.id.open, 1);
		assertEquals(Arrays.asList("Night Harbor"), titles(list(shadowOf(home).getNextStartedActivity())));
		// A freshly built page shows the same names, so the rename and the delete were stored.
		page = (FavoriteCatalogFragment) homePage(MovieListType.FAVORITE);
		assertEquals(Arrays.asList("Избранное", "Children"), names(page.listView));
	}

	@Test
	public void history() throws Exception {
		ScreenSlideMovieActivity screen = openMovie("green-hills");
		// After season() expands it, the list holds the season row, then the episodes.
		SeriesFragment episodes = season(episodes(screen));
		assertEquals(Arrays.asList("Season 1", "Episode 2: Market Day", "Episode 1: The New Doctor"), seriaTitles(episodes));
		// an episode opens the list of its hosting links; the first one plays
		ListView list = (ListView) episodes.getView().findViewById(R.id.series);
		// Position 1 is "Episode 2: Market Day".
		list.performItemClick(null, 1, 1);
		settle();
		((ListView) shadowOf(dialog()).getView()).performItemClick(null, 0, 0);
		settle();
		// Starting playback is what puts the movie into history.
		assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());

		// the home History page, left for a movie that is played, then added to the favourites
		MovieListFragment page = (MovieListFragment) homePage(MovieListType.HISTORY);
		assertEquals(Arrays.asList("Green Hills"), titles(page));
		// The home screen is stopped here, so its resume below makes the History page reload.
		home.pause().stop();
		screen = openMovie("night-harbor");
		list = (ListView) episodes(screen).getView().findViewById(R.id.series);
		// Row 0 of this movie plays without a link dialog; no dialog is pressed before the check.
		list.performItemClick(null, 0, 0);
		settle();
		assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
		screen.findViewById(R.id.addBookMark).performClick();
		settle();
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		// The same page object is checked afterwards, so it must show the new entry on top after
		// the resume.
		home.restart().start().resume();
		settle();

		assertEquals(Arrays.asList("Night Harbor", "Green Hills"), titles(page));
		MovieListFragment all = list(MovieListActivity.createIntent(screen, ListType.HISTORY));
		assertEquals(Arrays.asList("Night Harbor", "Green Hills"), titles(all));

		screen = openMovie("green-hills");
		episodes = season(episodes(screen));
		// Position 1 is the episode played above; position 2 was never played.
		assertTrue(seria(episodes, 1).isWatched());
		assertFalse(seria(episodes, 2).isWatched());
		action(screen, "MoreMenuAction");
		// The popup's clean item clears the watched marks, so a newly opened screen shows episode
		// 2 as unwatched.
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.cleanItem, 0);
		settle();
		assertFalse(seria(season(episodes(openMovie("green-hills"))), 1).isWatched());

		contextMenu(all.getMovieList(), R.id.delete_movie, 0);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("Green Hills"), titles(all));
		action(all.getActivity(), "DeleteAllAction");
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(new ArrayList(), titles(all));
		// A freshly built list is also empty, so the delete-all reached the database.
		assertEquals(new ArrayList(), titles(list(MovieListActivity.createIntent(screen, ListType.HISTORY))));
	}

	/**
	 * Finds the movie list fragment placed in the home activity's layout next to the folder
	 * catalog.
	 */
	static MovieListFragment pane(FavoriteCatalogFragment page) {
		return (MovieListFragment) page.getActivity().getSupportFragmentManager().findFragmentById(R.id.listMoviesFragment);
	}

	/**
	 * Skips fragments declared in layout XML (isInLayout) to get the tab's instance, and fails the
	 * test when none is found.
	 */
	static SeriesFragment episodes(FragmentActivity screen) {
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (f instanceof SeriesFragment && !f.isInLayout()) {
				return (SeriesFragment) f;
			}
		}
		throw new AssertionError("no episodes tab");
	}

	/** Taps the first row, a season, which opens its episodes under it (the newest first). */
	static SeriesFragment season(SeriesFragment f) throws Exception {
		((ListView) f.getView().findViewById(R.id.series)).performItemClick(null, 0, 0);
		settle();
		return f;
	}

	/**
	 * Positions count the season row, so position 0 is the season and episodes start at 1.
	 */
	static Seria seria(SeriesFragment f, int position) {
		return (Seria) f.adapter.getItem(position);
	}

	/**
	 * Reads the adapter's backing list, season rows included, not the rows on screen.
	 */
	static List<String> seriaTitles(SeriesFragment f) {
		List<String> titles = new ArrayList<String>();
		for (Object s : f.adapter.getSeriaList()) {
			titles.add(((Seria) s).getTitle());
		}
		return titles;
	}

	/** Runs the queued tasks and the posted work until nothing more comes. */
	static void settle() throws Exception {
		for (int quiet = 0; quiet < 3;) {
			int ran = tasks.runAll();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
			Thread.sleep(20);
			quiet = ran == 0 && !tasks.hasQueuedTasks() ? quiet + 1 : 0;
		}
	}

	/**
	 * Builds the screen through setup() and settles, so the loading tasks started in onCreate have
	 * completed.
	 */
	static ScreenSlideMovieActivity openMovie(String slug) throws Exception {
		Intent open = new Intent().putExtra("html_links", SITE + slug);
		ScreenSlideMovieActivity screen = Robolectric.buildActivity(ScreenSlideMovieActivity.class, open).setup().get();
		settle();
		return screen;
	}

	/** RandomView (a later launch, no update check) swiped to a page. */
	static Fragment homePage(MovieListType tab) throws Exception {
		GrabVideoApplication app = StandIn.app();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("app_version_code", 1).putString("languages", "en")
				.putBoolean("enable_check_updates", false).commit();
		home = Robolectric.buildActivity(RandomView.class).setup();
		settle();
		((ViewPager) home.get().findViewById(R.id.pager)).setCurrentItem(tab.ordinal());
		settle();
		for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
			if (f != null && (tab == MovieListType.FAVORITE ? f instanceof FavoriteCatalogFragment
					: f instanceof MovieListFragment && ListType.HISTORY.equals(((MovieListFragment) f).getCategory()))) {
				return f;
			}
		}
		throw new AssertionError("no page " + tab);
	}

	/**
	 * Builds the list activity from the intent and returns the fragment placed at R.id.listMovies
	 * once its loading has settled.
	 */
	static MovieListFragment list(Intent intent) throws Exception {
		FragmentActivity a = Robolectric.buildActivity(MovieListActivity.class, intent).setup().get();
		settle();
		return (MovieListFragment) a.getSupportFragmentManager().findFragmentById(R.id.listMovies);
	}

	/**
	 * Returns the most recently shown AlertDialog, so callers must call it after the action that
	 * shows their dialog.
	 */
	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Settling after the click lets the database task the button starts finish before the next
	 * check.
	 */
	static void press(AlertDialog d, int button) throws Exception {
		d.getButton(button).performClick();
		settle();
	}

	/**
	 * Reads the item labels of a chooser dialog.
	 */
	static List<String> items(AlertDialog d) {
		List<String> items = new ArrayList<String>();
		for (CharSequence s : shadowOf(d).getItems()) {
			items.add(s.toString());
		}
		return items;
	}

	/**
	 * Returns an empty list while the view has no adapter; each item must be a MediaGroup.
	 */
	static List<String> names(ListView v) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; v.getAdapter() != null && i < v.getAdapter().getCount(); i++) {
			names.add(((MediaGroup) v.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	/**
	 * Reads the adapter's movie list directly, so rows that have not been laid out are counted
	 * too.
	 */
	static List<String> titles(MovieListFragment f) {
		List<String> titles = new ArrayList<String>();
		for (Object m : f.movieAdapter.getMovies()) {
			titles.add(((Movie) m).getTitle());
		}
		return titles;
	}

	/** Long-presses a row (scrolled to if need be) and picks an item of the context menu its activity offers. */
	static void contextMenu(AdapterView list, int item, int position) throws Exception {
		if (position > list.getLastVisiblePosition()) {
			list.setSelection(position);
			settle();
		}
		list.getChildAt(position - list.getFirstVisiblePosition()).performLongClick();
		ListView menu = dialog().getListView();
		for (int i = 0; i < menu.getCount(); i++) {
			if (((MenuItem) menu.getItemAtPosition(i)).getItemId() == item) {
				shadowOf(dialog()).clickOnItem(i);
				settle();
				return;
			}
		}
		throw new AssertionError("no menu item " + item);
	}

	/** Clicks the action bar item of that class. */
	static void action(Activity a, String name) throws Exception {
		ViewGroup actions = (ViewGroup) a.findViewById(R.id.actionbar_actions);
		for (int i = 0; i < actions.getChildCount(); i++) {
			if (actions.getChildAt(i).getTag().getClass().getSimpleName().equals(name)) {
				actions.getChildAt(i).performClick();
				settle();
				return;
			}
		}
		throw new AssertionError("no action " + name);
	}
}
