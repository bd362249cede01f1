/*
 * Robolectric tests that drive RandomView through a first launch, an upgraded launch and normal
 * launches, then walk the home pager. Each test takes a fresh application from StandIn.app(), and
 * launch() seeds the default shared preferences before building the activity from the package's
 * launcher intent. The small readers title, dialogTitle and pageTitles turn views and dialogs back
 * into strings for the assertions. UpdateAnswer.statsCount is static, so the first test compares
 * it against its value just before launching rather than against a fixed number.
 */
package com.video.grabber.mix.activity;

import static com.video.grabber.mix.StandIn.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.PopupMenu;
import android.widget.TextView;

import by.oblenex.grabber.mix.fragment.MovieDatabase;
import by.oblenex.grabber.mix.model.BrowseType;
import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.provider.VidicsParser;

import com.video.grabber.mix.GrabVideoApplication;
import com.video.grabber.mix.R;
import com.video.grabber.mix.StandIn;
import com.video.grabber.mix.component.CatalogTabsFragment;
import com.video.grabber.mix.component.FavoriteCatalogFragment;
import com.video.grabber.mix.component.MovieGridFragment;
import com.video.grabber.mix.component.MovieListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import sitestub.UpdateAnswer;

/** The start (first launch, later launches) and the home pager. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	/** Starts RandomView from the launcher intent, as a normal (not first) launch when versionSeen is 1. */
	static RandomView launch(GrabVideoApplication app, int versionSeen, String language) throws Exception {
		// A negative versionSeen writes nothing, so no app_version_code is stored and the
		// first-launch path runs; 0 takes the upgraded path with the what's-new dialog, and 1 a
		// normal start.
		if (versionSeen >= 0) {
			PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("app_version_code", versionSeen)
					.putString("languages", language).commit();
			// the stored language, applied as the application's start does
			app.setLanguage(language);
		}
		// The intent comes from the package manager, so RandomView is started as the home screen
		// would start it rather than from a hand-built intent.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		RandomView view = Robolectric.buildActivity(RandomView.class, launcher).setup().get();
		// Queued work is let finish before returning, because callers read the pager, dialogs and
		// toasts straight after.
		settle(12);
		return view;
	}

	static String title(RandomView view) {
		return ((TextView) view.findViewById(R.id.actionbar_title)).getText().toString();
	}

	static String dialogTitle(Dialog d) {
		// String.valueOf turns a missing title into "null", so the startsWith check at the welcome
		// loop yields false instead of throwing.
		return String.valueOf(shadowOf((AlertDialog) d).getTitle());
	}

	@Test
	public void firstLaunchAsksLanguageThenWelcomesMigratesAndBuildsThePager() throws Exception {
		GrabVideoApplication app = StandIn.app();
		// a favourite stored under a moved site's old address
		ContentValues row = new ContentValues();
		row.put("type_movie", 1);
		row.put("title", "Old");
		row.put("link", "http://www.primewire.org/movie/night-harbor");
		MovieDatabase db = new MovieDatabase(app);
		db.getWritableDatabase().insert("movies", null, row);
		// Closed here, so the application opens the database on its own; the same helper reopens
		// it later through getReadableDatabase.
		db.close();

		int reports = UpdateAnswer.statsCount;
		RandomView view = launch(app, -1, null);
		// the install is reported to the update server once
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("stat_check", false));
		assertEquals(reports + 1, UpdateAnswer.statsCount);
		AlertDialog language = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(language.isShowing());
		assertTrue(language.getListView().getCount() >= 2);
		assertEquals(1, language.getListView().getCheckedItemPosition());
		// While the language dialog is open the pager has no adapter yet; it is built only after
		// the positive button, and four pages are then expected.
		assertNull(view.pager.getAdapter());

		// Picking an item applies the language at once, before the dialog is confirmed, which is
		// why the preference, the default Locale and the dropped genre list are checked before the
		// button is pressed.
		shadowOf(language).clickOnItem(0);
		assertEquals("en", PreferenceManager.getDefaultSharedPreferences(app).getString("languages", null));
		assertEquals("en", Locale.getDefault().getLanguage());
		// providers reloaded: the cached catalogue lists are dropped
		assertNull(app.getCategoryList(BrowseType.GENRE));

		language.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(12);
		assertFalse(language.isShowing());
		// Several dialogs may have been shown; the loop ORs a match over every one, counting only
		// a dialog still showing whose title starts with "Welcome to".
		boolean welcomed = false;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			welcomed |= d.isShowing() && dialogTitle(d).startsWith("Welcome to");
		}
		assertTrue(welcomed);
		Cursor c = db.getReadableDatabase().rawQuery("SELECT link FROM movies", null);
		c.moveToFirst();
		assertEquals("http://www.primewire.ag/movie/night-harbor", c.getString(0));
		c.close();
		db.close();
		assertEquals(app.getString(R.string.migration_complete), ShadowToast.getTextOfLatestToast());
		assertEquals(4, view.pager.getAdapter().getCount());
		assertEquals("New", title(view));
	}

	@Test
	public void russianFromTheFirstLaunchDialogTranslatesHomeAndEnglishFromSettingsRestoresIt() throws Exception {
		GrabVideoApplication app = StandIn.app();
		RandomView view = launch(app, -1, null);
		AlertDialog language = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 1 gives the Russian titles checked below, while the test above picks item 0 for
		// English.
		shadowOf(language).clickOnItem(1);
		language.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(12);
		assertEquals("[Новинки, Каталог, История, Избранное]", pageTitles(view));
		assertEquals("Новинки", title(view));

		// The menu item starts Preferences; each following step builds the next started intent
		// into a real activity: the language change restarts Preferences, and pressing back there
		// starts RandomView again with the English titles.
		shadowOf(view).clickMenuItem(R.id.settingsItem);
		Preferences settings = Robolectric.buildActivity(Preferences.class, shadowOf(view).getNextStartedActivity()).setup().get();
		PreferencesTest.change(settings, "languages", "en");
		Preferences restarted = Robolectric.buildActivity(Preferences.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		restarted.onBackPressed();
		RandomView home = Robolectric.buildActivity(RandomView.class, shadowOf(restarted).getNextStartedActivity()).setup().get();
		settle(12);
		assertEquals("[New, Catalog, History, Favorites]", pageTitles(home));
		assertEquals("New", title(home));
	}

	/**
	 * Every child of the titles strip is read in order; List.toString gives the "[New, Catalog,
	 * History, Favorites]" form the asserts compare against.
	 */
	static String pageTitles(RandomView view) {
		ViewGroup titles = (ViewGroup) view.findViewById(R.id.titles);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < titles.getChildCount(); i++) {
			texts.add(((TextView) titles.getChildAt(i)).getText().toString());
		}
		return texts.toString();
	}

	@Test
	public void laterLaunchesShowWhatsNewOrCheckForUpdatesAndOpenTheStartScreen() throws Exception {
		GrabVideoApplication app = StandIn.app();
		// providers stored under moved sites' old addresses
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("providers", "http://www.solarmovie.so/|http://www.movs.ch/").commit();
		RandomView upgraded = launch(app, 0, "en");
		assertEquals("http://www.solarmovie.is/|http://www.vidics.ch/", PreferenceManager.getDefaultSharedPreferences(app).getString("providers", null));
		assertTrue(((Link) app.getProviders().get(1)).getProvider() instanceof VidicsParser);
		Dialog whatsNew = ShadowDialog.getLatestDialog();
		assertTrue(whatsNew.isShowing());
		assertEquals(app.getString(R.string.whats_new_title), dialogTitle(whatsNew));
		// During the upgraded launch the info line stays GONE, unlike the normal launch below,
		// where it shows the offered version.
		assertEquals(View.GONE, upgraded.findViewById(R.id.infoText).getVisibility());
		// Finished so that the next launch builds a separate RandomView.
		upgraded.finish();

		// a normal launch: the update check runs without asking, the stand-in offers 1.1 (app is 1.0)
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("vm.start_screen_key", "2").commit();
		// With start_screen_key "2" the pager opens on index 2, so the title is History rather
		// than New.
		RandomView view = launch(app, 1, "en");
		TextView info = (TextView) view.findViewById(R.id.infoText);
		assertEquals(View.VISIBLE, info.getVisibility());
		assertEquals(app.getString(R.string.has_new_version) + " 1.1", info.getText().toString());
		assertEquals(2, view.pager.getCurrentItem());
		assertEquals("History", title(view));
	}

	@Test
	public void homePagerFollowsThePageInTitleAndActions() throws Exception {
		GrabVideoApplication app = StandIn.app();
		RandomView view = launch(app, 1, "en");
		ViewGroup titles = (ViewGroup) view.findViewById(R.id.titles);
		String[] names = {"New", "Catalog", "History", "Favorites"};
		Class[] pages = {MovieGridFragment.class, CatalogTabsFragment.class, MovieListFragment.class, FavoriteCatalogFragment.class};
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) titles.getChildAt(i)).getText().toString());
			view.pager.setCurrentItem(i);
			// The title and actions follow the page only after this settle; reading them at once
			// would see the previous page.
			settle(1);
			assertEquals(names[i], title(view));
			assertTrue(pages[i].isInstance(view.pagerAdapter.getItem(i)));
			ViewGroup actions = (ViewGroup) view.findViewById(R.id.actionbar_actions);
			// Pages 2 and 3 lead with DeleteAllActionItem and carry two actions, pages 0 and 1
			// carry four; for example i = 2 expects true and a count of 2, i = 1 false and 4.
			boolean deleteAll = actions.getChildAt(0).getTag() instanceof DeleteAllActionItem;
			assertEquals(i >= 2, deleteAll);
			assertEquals(i >= 2 ? 2 : 4, actions.getChildCount());
		}

		// back on NEW: the overflow action opens the app menu
		view.pager.setCurrentItem(0);
		settle(1);
		ViewGroup actions = (ViewGroup) view.findViewById(R.id.actionbar_actions);
		// Index 3 exists only on the first two pages, which is why the pager is moved back to 0
		// first.
		actions.getChildAt(3).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		assertTrue(menu.getMenu().findItem(R.id.settingsItem) != null);
		assertTrue(menu.getMenu().findItem(R.id.refreshItem) != null);

		// refresh reloads the current page: a fresh grid filled again from the providers
		ListAdapter before = ((android.widget.GridView) view.pager.findViewById(R.id.movieList)).getAdapter();
		// A non-empty grid before refreshing keeps the equal-count check after refreshing from
		// passing trivially on two empty grids.
		assertTrue(before.getCount() > 0);
		menu.getMenu().performIdentifierAction(R.id.refreshItem, 0);
		settle(8);
		ListAdapter after = ((android.widget.GridView) view.pager.findViewById(R.id.movieList)).getAdapter();
		// Reference inequality shows that refresh set a new adapter instead of refilling the old
		// one.
		assertTrue(after != before);
		assertEquals(before.getCount(), after.getCount());
	}
}
