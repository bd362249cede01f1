/*
 * Drives the home screen, opened through StartJobsTest.launch, against the sites the proxy points
 * at, and reads back the adapters and intents. The tests cover the new-movies grid, the catalogue
 * tabs, group lists that page on scrolling, refresh, the fallback when no site answers, search and
 * the stored search suggestions. The static helpers are shared with other tests in the package.
 */
package com.video.grabber.mix.activity;

import static com.video.grabber.mix.activity.StartJobsTest.launch;
import static com.video.grabber.mix.StandIn.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.model.BrowseType;
import by.oblenex.grabber.mix.model.Movie;

import com.video.grabber.mix.GrabVideoApplication;
import com.video.grabber.mix.R;
import com.video.grabber.mix.StandIn;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** The home screen's new movies, catalogue and search. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {
	// what the search dialog asks the suggestion provider for, as the user types
	static final String SUGGESTIONS = "content://com.video.grabber.mix.search.RecentSuggestionProvider/search_suggest_query";

	/** The titles (or hosts) of the movies an adapter holds. */
	static List<String> movies(android.widget.Adapter adapter, boolean hosts) throws Exception {
		// Every adapter item is cast to Movie; with hosts set, each entry is the host part of the
		// movie's link instead of its title.
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Movie m = (Movie) adapter.getItem(i);
			out.add(hosts ? new URL(m.getLink()).getHost() : m.getTitle());
		}
		return out;
	}

	/** Which of the catalogue tabs (genre, year, movie letter, TV-show letter, country) a tab host holds. */
	static String tabs(FragmentTabHost host) {
		// One character per tab in a fixed order, "+" when the tab exists and "-" when it doesn't,
		// so "++++-" means every tab but country.
		String held = "";
		for (int id : new int[] {R.string.catalog_genre, R.string.catalog_year, R.string.catalog_movie_letter,
				R.string.catalog_tv_show_letter, R.string.catalog_country}) {
			held += shadowOf(host).getSpecByTag(host.getResources().getString(id)) != null ? "+" : "-";
		}
		return held;
	}

	static void click(AdapterView list, int position) {
		// getChildAt indexes the child views on screen, so the position must be one that is shown.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
	}

	@Test
	public void newMoviesShowTheHomeItemsOfTheFirstThreeProvidersAndOpenTheMovieScreen() throws Exception {
		GrabVideoApplication app = StandIn.app();
		RandomView view = launch(app, 1, "en");
		AdapterView grid = (AdapterView) view.pager.findViewById(R.id.movieList);
		List<String> hosts = movies(grid.getAdapter(), true);
		// 24 items drawn from exactly three hosts, as the sorted set shows.
		assertEquals(24, hosts.size());
		assertEquals("[www.ekranka.tv, www.filmix.net, www.iwannawatch.co]", new TreeSet<String>(hosts).toString());

		// Clicking the third item starts ScreenSlideMovieActivity with that movie's title and link
		// as extras.
		click(grid, 2);
		Movie movie = (Movie) grid.getItemAtPosition(2);
		Intent opened = shadowOf(view).getNextStartedActivity();
		assertEquals(ScreenSlideMovieActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(movie.getTitle(), opened.getStringExtra("title_field"));
		assertEquals(movie.getLink(), opened.getStringExtra("html_links"));
	}

	@Test
	public void catalogueTabsOpenAGroupWithItsMoviesAndPages() throws Exception {
		GrabVideoApplication app = StandIn.app();
		// the home pager's catalogue page in Russian: no country tab
		RandomView home = launch(app, 1, "ru");
		// Switches to the catalogue page and settles, so its tabs exist before they are read.
		home.pager.setCurrentItem(1);
		settle(2);
		FragmentTabHost pageTabs = (FragmentTabHost) home.pager.findViewById(android.R.id.tabhost);
		assertEquals("++++-", tabs(pageTabs));
		// the menu's refresh loads the shown tab's groups again
		((ViewGroup) home.findViewById(R.id.actionbar_actions)).getChildAt(3).performClick();
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.refreshItem, 0);
		settle(6);
		assertEquals(3, ((ListView) home.pager.findViewById(R.id.catalog)).getCount());

		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("languages", "en").commit();
		shadowOf(home).clickMenuItem(R.id.catalogItem);
		Intent intent = shadowOf(home).getNextStartedActivity();
		ActivityController<CatalogTabActivity> controller = Robolectric.buildActivity(CatalogTabActivity.class, intent).setup();
		settle(6);
		CatalogTabActivity catalog = controller.get();
		// the pref was edited behind the running app, whose locale stays Russian
		assertEquals("Каталог", ((TextView) catalog.findViewById(R.id.actionbar_title)).getText().toString());
		FragmentTabHost tabHost = (FragmentTabHost) catalog.findViewById(android.R.id.tabhost);
		// All five tabs now, against "++++-" in Russian: the tab set follows the languages
		// preference, while the locale doesn't.
		assertEquals("+++++", tabs(tabHost));
		assertEquals(app.getString(R.string.catalog_genre), tabHost.getCurrentTabTag());
		ListView groups = (ListView) catalog.findViewById(R.id.catalog);
		assertEquals(3, groups.getCount());

		// a group (Drama) opens the movie list of every provider
		click(groups, 1);
		Intent group = shadowOf(catalog).getNextStartedActivity();
		assertEquals("Drama", group.getStringExtra("title_field"));
		assertEquals(ListType.CATALOG, group.getSerializableExtra("db_enum_type"));
		// One link per provider, three in all.
		assertEquals(3, group.getStringArrayListExtra("html_links").size());
		MovieListActivity list = Robolectric.buildActivity(MovieListActivity.class, group).setup().get();
		settle(6);
		assertEquals("Drama", ((TextView) list.findViewById(R.id.actionbar_title)).getText().toString());
		AdapterView movies = (AdapterView) list.findViewById(R.id.movieList);
		// 5 drama films a provider, 4 a page; reaching the end of the list loads the second pages
		assertEquals(12, movies.getAdapter().getCount());
		// Selecting the last of the 12 items reaches the end of the list and triggers the second
		// pages: 3 providers with 1 film left each gives 15.
		movies.setSelection(11);
		settle(6);
		assertEquals(15, movies.getAdapter().getCount());

		// refresh clears the cached groups and reloads them
		shadowOf(catalog).clickMenuItem(R.id.refreshItem);
		// The genre cache is null right after the click, before settling: the refresh empties it
		// at once.
		assertNull(app.getCategoryList(BrowseType.GENRE));
		settle(6);
		catalog = controller.get();
		assertEquals(3, ((ListView) catalog.findViewById(R.id.catalog)).getCount());
		assertEquals(3, app.getCategoryList(BrowseType.GENRE).size());

		// no site answers: the screen says nothing was found instead of loading on
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("proxy_port", "1").commit();
		// The edited port takes effect through updateProxy, as StandIn does after its own edit.
		app.updateProxy();
		shadowOf(catalog).clickMenuItem(R.id.refreshItem);
		settle(6);
		catalog = controller.get();
		// The progress bar is hidden rather than left spinning.
		assertEquals(View.GONE, catalog.findViewById(R.id.progressbar).getVisibility());
		assertEquals(app.getString(R.string.nothig_found), ((TextView) catalog.findViewById(R.id.emptyResult)).getText().toString());

		// a stored choice naming a site no longer read: the other site's groups still show
		StandIn.proxied();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("providers", "http://www.filmix.net/|http://www.gone.example/").commit();
		// loadProviders(true) rereads the stored provider choice, one valid site and one unknown.
		app.loadProviders(true);
		shadowOf(catalog).clickMenuItem(R.id.refreshItem);
		settle(6);
		// The three groups come from the one site that still answers.
		assertEquals(3, ((ListView) controller.get().findViewById(R.id.catalog)).getCount());

		// the one site chosen does not answer: the same message
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("providers", "http://www.filmix.net/").putString("proxy_port", "1").commit();
		app.updateProxy();
		app.loadProviders(true);
		shadowOf(controller.get()).clickMenuItem(R.id.refreshItem);
		settle(6);
		assertEquals(app.getString(R.string.nothig_found), ((TextView) controller.get().findViewById(R.id.emptyResult)).getText().toString());
	}

	@Test
	public void searchRunsOverEveryProviderAndKeepsRecentQueriesUntilCleared() throws Exception {
		GrabVideoApplication app = StandIn.app();
		RandomView home = launch(app, 1, "en");
		// The query is padded with spaces; the title below shows it trimmed to "night".
		Intent search = new Intent(Intent.ACTION_SEARCH).setPackage(app.getPackageName()).putExtra(SearchManager.QUERY, " night ");
		// the search dialog hands the query to the searchable activity
		assertEquals(MovieListActivity.class.getName(),
				app.getPackageManager().queryIntentActivities(search, 0).get(0).activityInfo.name);
		// The explicit class lets buildActivity start the screen the search intent resolved to.
		search.setClass(app, MovieListActivity.class);
		MovieListActivity list = Robolectric.buildActivity(MovieListActivity.class, search).setup().get();
		settle(6);
		assertEquals("night", ((TextView) list.findViewById(R.id.actionbar_title)).getText().toString());
		AdapterView movies = (AdapterView) list.findViewById(R.id.movieList);
		assertEquals("[www.ekranka.tv, www.filmix.net, www.iwannawatch.co]", new TreeSet<String>(movies(movies.getAdapter(), true)).toString());
		// Every host returns only Night Harbor for this query.
		assertEquals("[Night Harbor]", new TreeSet<String>(movies(movies.getAdapter(), false)).toString());

		// Asking the provider with "nig" finds the saved query by its prefix; the stored text is
		// the trimmed "night".
		Cursor saved = app.getContentResolver().query(Uri.parse(SUGGESTIONS), null, " ?", new String[] {"nig"}, null);
		assertEquals(1, saved.getCount());
		saved.moveToFirst();
		assertEquals("night", saved.getString(saved.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
		saved.close();

		// nothing found: the empty message
		search.putExtra(SearchManager.QUERY, "zzz");
		list = Robolectric.buildActivity(MovieListActivity.class, search).setup().get();
		settle(6);
		assertEquals(app.getString(R.string.nothig_found), ((TextView) list.findViewById(R.id.emptyResult)).getText().toString());

		// settings: clear search history, OK
		shadowOf(home).clickMenuItem(R.id.settingsItem);
		Preferences prefs = Robolectric.buildActivity(Preferences.class, shadowOf(home).getNextStartedActivity()).setup().get();
		PreferenceScreen screen = prefs.getPreferenceScreen();
		int position = 0;
		// Walks the root adapter to the position of the clear-history preference; if that
		// preference were missing, the walk would run past the end and throw.
		while (screen.getRootAdapter().getItem(position) != prefs.findPreference("clear_search_history")) {
			position++;
		}
		ListView items = prefs.getListView();
		items.performItemClick(null, position, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(2);
		// An empty argument matches every stored query, so a count of 0 means the history is
		// empty.
		Cursor cleared = app.getContentResolver().query(Uri.parse(SUGGESTIONS), null, " ?", new String[] {""}, null);
		assertEquals(0, cleared.getCount());
		cleared.close();
	}
}
