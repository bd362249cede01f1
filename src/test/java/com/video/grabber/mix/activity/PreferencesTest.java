/*
 * Drives the Preferences screen without its widgets. change calls each preference's own change
 * listener and, when the listener accepts, stores the value the way the widget would. open taps a
 * row through the root adapter and returns the dialog it shows. Assertions read summaries and
 * effects elsewhere in the app: providers, HttpClient's agent and proxy, alarms, search
 * suggestions, the favourites database, the locale and the catalog tabs. Within a test each step
 * builds on the state left by the previous one, so the steps' order matters.
 */
package com.video.grabber.mix.activity;

import static com.video.grabber.mix.StandIn.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.SearchRecentSuggestions;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TabHost;

import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.fragment.MovieDatabase;
import by.oblenex.grabber.mix.model.BrowseType;
import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.model.Movie;
import by.oblenex.grabber.mix.parser.HttpClient;

import com.taldetra.mob.android.scheduler.SchedulerManager;
import com.video.grabber.mix.GrabVideoApplication;
import com.video.grabber.mix.R;
import com.video.grabber.mix.StandIn;
import com.video.grabber.mix.task.NewEpisodeChecker;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sitestub.SiteServer;

/** Settings (Preferences from the app menu): summaries, effects, proxy check, return to home. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
	/**
	 * Authority of the recent-search provider; the same string builds the suggestions content URI
	 * that count queries.
	 */
	private static final String AUTHORITY = "com.video.grabber.mix.search.RecentSuggestionProvider";
	/**
	 * The anonymizer's address: the summary shows a display name for it, while HttpClient receives
	 * the address itself.
	 */
	private static final String ANONYMIZER = "http://anonymouse.org/cgi-bin/anon-www.cgi/";

	@Test
	public void eachPreferenceShowsItsSummaryAndTakesEffect() throws Exception {
		GrabVideoApplication app = StandIn.app();
		SharedPreferences prefs = prefs(app, "en");
		// as the first launch does, so that "on" has a job to arm
		SchedulerManager.getInstance().registerJob(app, "0 6 * * *", NewEpisodeChecker.class);
		Preferences p = Robolectric.buildActivity(Preferences.class, new Intent(app, Preferences.class)).setup().get();
		// User agent summaries are compared against this array; the value "2" chosen later shows
		// agents[2].
		String[] agents = app.getResources().getStringArray(R.array.userAgents);
		// The summary joins the stored providers with commas, while the new value written below is
		// separated with '|'.
		assertEquals("http://www.filmix.net/,http://www.ekranka.tv/,http://www.iwannawatch.co/", summary(p, "providers"));
		assertEquals("English", summary(p, "languages"));
		assertEquals("480p", summary(p, "qualities"));
		assertEquals(agents[0], summary(p, "vm.user_agent_key"));
		assertEquals("None", summary(p, "vm.anonimous_url_key"));
		assertEquals("New", summary(p, "vm.start_screen_key"));
		assertEquals("Enabled", summary(p, "proxy_screen"));

		// providers: the home grid and the catalogue reload from the new set
		change(p, "providers", "http://www.1channel.ch/|http://www.primewire.ag/");
		// The '|' separated value with two providers is shown as two comma-separated entries.
		assertEquals("http://www.1channel.ch/,http://www.primewire.ag/", summary(p, "providers"));
		List<String> urls = new ArrayList<String>();
		for (Object provider : app.getProviders()) {
			urls.add(((Link) provider).getUrl());
		}
		assertEquals(Arrays.asList("http://www.1channel.ch/", "http://www.primewire.ag/"), urls);
		// A null genre list shows that the catalogue's cached categories were dropped by the
		// change.
		assertNull(app.getCategoryList(BrowseType.GENRE));

		change(p, "qualities", "720");
		assertEquals("720p", summary(p, "qualities"));
		// The summary gets a "p" suffix, but the stored value is the bare number.
		assertEquals("720", prefs.getString("qualities", null));

		change(p, "vm.user_agent_key", "2");
		assertEquals(agents[2], summary(p, "vm.user_agent_key"));
		// A real load through HttpClient; SiteServer records the User-Agent header it received.
		HttpClient.getInstance().load(new Link("http://www.1channel.ch/", null));
		assertEquals(agents[2], SiteServer.lastUserAgent);

		change(p, "vm.anonimous_url_key", ANONYMIZER);
		assertEquals("Anonymouse", summary(p, "vm.anonimous_url_key"));
		assertEquals(ANONYMIZER, HttpClient.getInstance().getProxyUrl());
		change(p, "vm.anonimous_url_key", "none");
		// The value "none" clears the proxy URL rather than being stored as a word.
		assertNull(HttpClient.getInstance().getProxyUrl());

		change(p, "vm.start_screen_key", "3");
		// Value "3" is shown as Favorites; the same value makes the restarted home open pager page
		// 3 in the last test.
		assertEquals("Favorites", summary(p, "vm.start_screen_key"));

		change(p, "get_media_url", false);
		assertEquals("Disabled", summary(p, "get_media_url"));
		assertFalse(prefs.getBoolean("get_media_url", true));

		change(p, "notifications", true);
		// Turning notifications on arms exactly one alarm for the job registered above; turning
		// them off leaves none.
		assertEquals(1, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
		change(p, "notifications", false);
		assertEquals("Disabled", summary(p, "notifications"));
		assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());

		// clear search history: the saved queries are gone
		new SearchRecentSuggestions(app, AUTHORITY, 1).saveRecentQuery("harbor", null);
		Uri suggestions = Uri.parse("content://" + AUTHORITY + "/suggestions");
		// saveRecentQuery writes on a background thread, so this polls up to 50 times, 20 ms
		// apart, which is about one second, until the row appears.
		for (int i = 0; i < 50 && count(app, suggestions) == 0; i++) {
			Thread.sleep(20);
		}
		assertEquals(1, count(app, suggestions));
		// The positive button of the confirmation dialog is what clears the history.
		positive(open(p, "clear_search_history"));
		assertEquals(0, count(app, suggestions));

		// import: the movies of a category page become favourites
		AlertDialog importDialog = open(p, "import_favorites");
		((EditText) shadowOf(importDialog).getView()).setText("http://www.1channel.ch/genres/drama");
		positive(importDialog);
		// The import loads the category page, so the work is settled before the favourites are
		// read.
		settle(12);
		List<String> titles = new ArrayList<String>();
		for (Object m : new MovieDatabase(app).run(DbAction.SELECT_BY_TYPE, ListType.FAVORITE, new Object[0])) {
			titles.add(((Movie) m).getTitle());
		}
		// Compared as sets, so only which titles are present is checked, not their order.
		assertEquals(new HashSet<String>(Arrays.asList("Night Harbor", "The Long Road", "Iron Valley", "Green Hills")),
				new HashSet<String>(titles));

		// language: applied at once, the settings screen restarts, the anonymizer and the country tab follow
		change(p, "languages", "ru");
		assertEquals("Russian", summary(p, "languages"));
		// The default locale changes at once, before any restart.
		assertEquals("ru", Locale.getDefault().getLanguage());
		Intent restarted = shadowOf(p).getNextStartedActivity();
		// The restarted screen carries has_changes; building it again gives the state that follows
		// the language change.
		assertTrue(restarted.getBooleanExtra("has_changes", false));
		Preferences again = Robolectric.buildActivity(Preferences.class, restarted).setup().get();
		// In Russian the anonymizer preference is disabled and the catalog has no country tab.
		assertFalse(again.findPreference("vm.anonimous_url_key").isEnabled());
		CatalogTabActivity catalog = Robolectric.buildActivity(CatalogTabActivity.class, CatalogTabActivity.createIntent(app)).setup().get();
		// Idling the main looper lets the tab host finish setting up before its tabs are looked
		// up.
		shadowOf(Looper.getMainLooper()).idle();
		TabHost tabs = (TabHost) catalog.findViewById(android.R.id.tabhost);
		assertTrue(shadowOf(tabs).getSpecByTag(app.getString(R.string.catalog_genre)) != null);
		assertNull(shadowOf(tabs).getSpecByTag(app.getString(R.string.catalog_country)));
	}

	@Test
	public void proxyIsRefusedWithItsMessageUntilItAnswers() throws Exception {
		GrabVideoApplication app = StandIn.app();
		SharedPreferences prefs = prefs(app, "en");
		// The port already stored is kept so the test can switch back to it later; it is the port
		// whose test load succeeds.
		String port = prefs.getString("proxy_port", null);
		Preferences p = Robolectric.buildActivity(Preferences.class, new Intent(app, Preferences.class)).setup().get();
		CheckBoxPreference enable = (CheckBoxPreference) p.findPreference("enable_proxy");
		// editing an enabled proxy turns it off
		change(p, "proxy_host", "");
		assertFalse(enable.isChecked());
		assertFalse(prefs.getBoolean("enable_proxy", true));
		// no host: refused at once
		assertFalse(change(p, "enable_proxy", true));
		assertEquals(app.getString(R.string.error_proxy), ShadowToast.getTextOfLatestToast());
		assertFalse(enable.isChecked());
		// a port where nothing answers: refused when its test load fails
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		String deadPort = String.valueOf(closed.getLocalPort());
		closed.close();
		change(p, "proxy_host", "127.0.0.1");
		change(p, "proxy_port", deadPort);
		// Cleared so that a toast from earlier cannot satisfy the assertion after the failing
		// load.
		ShadowToast.reset();
		change(p, "enable_proxy", true);
		// The proxy's test load runs in the background, so the check box and the toast are read
		// only after settling.
		settle(12);
		assertEquals(app.getString(R.string.error_proxy), ShadowToast.getTextOfLatestToast());
		assertFalse(enable.isChecked());
		assertFalse(prefs.getBoolean("enable_proxy", true));
		// the stand-in: the test load answers through it, and it is applied
		change(p, "proxy_port", port);
		change(p, "enable_proxy", true);
		settle(12);
		assertEquals(app.getString(R.string.valid_proxy), ShadowToast.getTextOfLatestToast());
		assertTrue(enable.isChecked());
		assertTrue(prefs.getBoolean("enable_proxy", false));
		// Enabling also sets the JVM's http.proxyPort system property, in addition to the
		// application's own proxy.
		assertEquals(port, System.getProperty("http.proxyPort"));
		assertEquals(Integer.parseInt(port), app.getProxy().getPort());
		// turned off: the feed reader, which asks the application, goes direct too
		change(p, "enable_proxy", false);
		assertNull(app.getProxy());
	}

	@Test
	public void leavingSettingsAfterAChangeRestartsHome() throws Exception {
		GrabVideoApplication app = StandIn.app();
		prefs(app, "en").edit().putInt("app_version_code", 1).putBoolean("enable_check_updates", false).commit();
		RandomView home = Robolectric.buildActivity(RandomView.class).setup().get();
		settle(12);
		shadowOf(home).clickMenuItem(R.id.settingsItem);
		Intent settings = shadowOf(home).getNextStartedActivity();
		Preferences p = Robolectric.buildActivity(Preferences.class, settings).setup().get();
		// The proxy host summary shows the host after a "host: " prefix.
		assertEquals("host: 127.0.0.1", summary(p, "proxy_host"));
		p.onBackPressed();
		// Leaving with no change starts no activity.
		assertNull(shadowOf(p).getNextStartedActivity());

		// A new instance built from the same intent, so nothing from the earlier back press
		// carries over.
		p = Robolectric.buildActivity(Preferences.class, settings).setup().get();
		change(p, "vm.start_screen_key", "3");
		change(p, "providers", "http://www.1channel.ch/");
		p.onBackPressed();
		Intent restart = shadowOf(p).getNextStartedActivity();
		assertEquals(RandomView.class.getName(), restart.getComponent().getClassName());
		// CLEAR_TOP is checked with a mask, because other flags may also be set.
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		RandomView again = Robolectric.buildActivity(RandomView.class, restart).setup().get();
		settle(12);
		// the chosen start screen, and the home grid from the chosen provider only
		assertEquals(3, ((ViewPager) again.findViewById(R.id.pager)).getCurrentItem());
		ListAdapter grid = ((GridView) again.findViewById(R.id.movieList)).getAdapter();
		assertTrue(grid.getCount() > 0);
		for (int i = 0; i < grid.getCount(); i++) {
			// Every movie's link must start with the single provider that was chosen.
			assertTrue(((Movie) grid.getItem(i)).getLink().startsWith("http://www.1channel.ch/"));
		}
	}

	/**
	 * Writes the language with commit and applies it to the application, then returns the default
	 * store for later reads.
	 */
	static SharedPreferences prefs(GrabVideoApplication app, String language) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		prefs.edit().putString("languages", language).commit();
		// the stored language, applied as the application's start does
		app.setLanguage(language);
		return prefs;
	}

	/** A user's change: the preference's listener is asked, and an accepted value is kept as the preference does. */
	static boolean change(Preferences p, String key, Object value) {
		Preference pref = p.findPreference(key);
		// The listener is called directly, so nothing is persisted through the preference itself;
		// the branches below store an accepted value by the preference's type.
		boolean accepted = pref.getOnPreferenceChangeListener().onPreferenceChange(pref, value);
		// CheckBoxPreference and ListPreference are tested first; any other accepted preference is
		// cast to EditTextPreference.
		if (accepted && pref instanceof CheckBoxPreference) {
			((CheckBoxPreference) pref).setChecked((Boolean) value);
		} else if (accepted && pref instanceof ListPreference) {
			((ListPreference) pref).setValue((String) value);
		} else if (accepted) {
			((EditTextPreference) pref).setText((String) value);
		}
		return accepted;
	}

	/** A tap on a preference of the settings list; returns the dialog it opens. */
	static AlertDialog open(Preferences p, String key) {
		// Each position holding the preference is clicked; onItemClick on the screen performs the
		// tap the way the list would.
		PreferenceScreen root = p.getPreferenceScreen();
		for (int i = 0; i < root.getRootAdapter().getCount(); i++) {
			if (root.getRootAdapter().getItem(i) == p.findPreference(key)) {
				root.onItemClick(null, null, i, i);
			}
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void positive(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so that work posted by the button's handler finishes before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String summary(Preferences p, String key) {
		// String.valueOf turns a null summary into the text "null" rather than throwing.
		return String.valueOf(p.findPreference(key).getSummary());
	}

	private static int count(GrabVideoApplication app, Uri uri) {
		Cursor c = app.getContentResolver().query(uri, null, null, null, null);
		try {
			// The cursor is closed in finally, so it is released even if getCount throws.
			return c.getCount();
		} finally {
			c.close();
		}
	}
}
