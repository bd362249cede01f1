/*
 * Application object holding state shared across the app: resolvers built from the chosen provider
 * URLs, torrent links, cached category lists and home movies, favourite movies, proxy settings and
 * the UI locale. onCreate reads stored preferences and applies user agent, anonymous URL,
 * language, providers, favourites, torrent providers and proxy in that order; one try block covers
 * them all, so a failure logs and skips every later step. It also tracks list types with pending
 * updates: setPendingTask marks a type, and needsReload or clearPendingTask consumes the mark
 * once. Favourites load asynchronously through a task that refills favoriteMovies in place.
 */
package com.video.grabber.mix;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;

import by.oblenex.grabber.mix.component.MultiSelectListPreference;
import by.oblenex.grabber.mix.config.Constants;
import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.model.BrowseType;
import by.oblenex.grabber.mix.model.Catalog;
import by.oblenex.grabber.mix.model.Movie;
import by.oblenex.grabber.mix.parser.HttpClient;
import by.oblenex.grabber.mix.parser.ProxyUtils;
import by.oblenex.grabber.mix.provider.IWannaWatchParser;
import by.oblenex.grabber.mix.provider.LetMeWatchThisParser;
import by.oblenex.grabber.mix.provider.PrimeWireParser;
import by.oblenex.grabber.mix.provider.SolarMovieMxParser;
import by.oblenex.grabber.mix.provider.SolarMovieParser;
import by.oblenex.grabber.mix.provider.StepashkaParser;
import by.oblenex.grabber.mix.provider.VidicsParser;
import by.oblenex.grabber.mix.update.PendingTaskListener;
import by.oblenex.grabber.mix.update.UpdateHost;

import com.video.grabber.mix.source.CachingSourceFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.http.HttpHost;

/**
 * Holds process-wide state: provider resolvers, category lists, favourite movies, proxy and locale.
 */
public class GrabVideoApplication extends Application implements
		PendingTaskListener, UpdateHost {

	private static final String TAG = GrabVideoApplication.class
			.getSimpleName();

	/**
	 * A set, so marking the same type twice keeps one mark, and one clear removes it.
	 */
	private final Set<ListType> pendingTasks = new HashSet<ListType>();
	private HttpHost proxyHost;
	private List<String> prefixes;
	/**
	 * The same factory builds resolvers in loadProviders and links in loadTorrentProviders, and is
	 * exposed through getItemFactory.
	 */
	private Catalog itemFactory = new CachingSourceFactory();

	/**
	 * Package-private so SearchResultsTask can refill this same list; getFavoriteMovies hands out
	 * this object, not a copy.
	 */
	List favoriteMovies = new ArrayList();
	private List genres = new ArrayList();
	private List years = new ArrayList();
	private List countries = new ArrayList();
	private List movieLetters = new ArrayList();
	private List tvShowLetters = new ArrayList();
	private List favorites = new ArrayList();

	/**
	 * Null until loadProviders runs, so getProviders returns null if onCreate failed before
	 * reaching it.
	 */
	private List providers = null;
	private List torrentProviders = null;

	/**
	 * Null means not loaded; addHomeMovies stores the first list it gets and appends later ones to
	 * it.
	 */
	private List homeMovies = null;


	@Override
	public void onCreate() {
		super.onCreate();
		try {
			final SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());

			// Defaults when nothing is stored: Russian, the default user-agent index, and "none",
			// which setAnonymousUrl turns into null.
			final String language = prefs.getString("languages", "ru");
			final String userAgent = prefs.getString("vm.user_agent_key", String.valueOf(Constants.DEFAULT_USER_AGENT_INDEX));
			final String anonymousUrl = prefs.getString("vm.anonimous_url_key", "none");

			// The user agent is stored as a string index; a non-numeric value throws here and the
			// rest of onCreate is skipped.
			this.applyUserAgent(Integer.parseInt(userAgent));
			this.setAnonymousUrl(anonymousUrl);

			this.setLanguage(language);
			// false: at startup there are no cached pages to drop.
			this.loadProviders(false);

			this.loadFavorites();
			this.loadTorrentProviders();

			this.updateProxy();
		} catch (Exception e) {
			Log.e(TAG, "onCreate: " + e.toString());
		}
	}

	@Override
	public void onTerminate() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The stored language is read and re-applied after the superclass handles the change, so
		// it is put back over the configuration the system just applied.
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		final String language = prefs.getString("languages", "ru");

		super.onConfigurationChanged(newConfig);

		this.setLanguage(language);
	}

	public void setAnonymousUrl(String anonymousUrl) {
		if (anonymousUrl == null || !anonymousUrl.startsWith("http://")) {
			anonymousUrl = null;
		}
		HttpClient.getInstance().setAnonymousUrl(anonymousUrl);
	}

	public void applyUserAgent(int useragent) {
		HttpClient.setUserAgent(this, useragent);
	}

	public List getFavoriteMovies() {
		return favoriteMovies;
	}

	@Override
	public void setPendingTask(ListType pendingTask) {
		this.pendingTasks.add(pendingTask);
		// The movie screens read the bookmark state from the favourites kept here.
		if (ListType.FAVORITE.equals(pendingTask)) {
			loadFavorites();
		}
	}

	@Override
	public boolean clearPendingTask(ListType pendingTask) {
		// Only the given type is cleared; the other pending types stay.
		return this.pendingTasks.remove(pendingTask);
	}

	/**
	 * Consumes the mark: true only on the first call after setPendingTask for that type, then
	 * false until it is marked again.
	 */
	@Override
	public boolean needsReload(ListType type) {
		return clearPendingTask(type);
	}

	/**
	 * Unlike needsReload, this only checks and leaves the mark set.
	 */
	@Override
	public boolean hasUpdates(ListType type) {
		return this.pendingTasks.contains(type);
	}

	/**
	 * The returned list may be null after loadProviders(true) cleared it; a null or unmatched type
	 * also gives null.
	 */
	public List getCategoryList(BrowseType type) {
		if (type != null) {
			if (type.equals(BrowseType.GENRE)) {
				return genres;
			}
			if (type.equals(BrowseType.YEAR)) {
				return years;
			}
			if (type.equals(BrowseType.COUNTRY)) {
				return countries;
			}
			if (type.equals(BrowseType.MOVIE_LETTER)) {
				return movieLetters;
			}
			if (type.equals(BrowseType.TV_SHOW_LETTER)) {
				return tvShowLetters;
			}
			if (type.equals(BrowseType.FAVORITE)) {
				return favorites;
			}
		}
		return null;
	}

	/**
	 * Stores the caller's list by reference; a null or unmatched type is ignored.
	 */
	public void setCategoryList(List list, BrowseType type) {
		if (BrowseType.GENRE.equals(type)) {
			genres = list;
		} else if (BrowseType.YEAR.equals(type)) {
			years = list;
		} else if (BrowseType.COUNTRY.equals(type)) {
			countries = list;
		} else if (BrowseType.MOVIE_LETTER.equals(type)) {
			movieLetters = list;
		} else if (BrowseType.TV_SHOW_LETTER.equals(type)) {
			tvShowLetters = list;
		} else if (BrowseType.FAVORITE.equals(type)) {
			favorites = list;
		}
	}

	public void updateProxy() {
		try {
			final SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			// Settings are read on every call, so calling again picks up changed proxy
			// preferences.
			final boolean enableProxy = prefs.getBoolean("enable_proxy", false);

			if (enableProxy) {

				final String proxyHost = prefs.getString("proxy_host", "");
				final String proxyPort = prefs.getString("proxy_port", "");

				// An empty host or port returns early and leaves the current proxy unchanged, even
				// though proxying is enabled.
				if (proxyHost == null || proxyHost.length() <= 0
						|| proxyPort == null || proxyPort.length() <= 0) {
					return;
				}

				// A non-numeric port throws here, before setProxy, so neither the stored host nor
				// ProxyUtils is changed; the catch below logs it.
				final Integer port = Integer.parseInt(proxyPort);

				// The HttpHost is kept for getProxy, and ProxyUtils is given the same host and
				// port.
				this.setProxy(new HttpHost(proxyHost, port));

				ProxyUtils.enable(this, proxyHost, port);


				Log.i(TAG, "PROXY ENABLED");

			} else {
				this.setProxy(null);
				ProxyUtils.disable(this);

				Log.i(TAG, "PROXY DISABLED");
			}

		} catch (Exception e) {
			Log.e(TAG, "updateProxy: " + e.toString());
		}

	}

	public void setProxy(HttpHost proxy) {
		this.proxyHost = proxy;
	}

	public HttpHost getProxy() {
		return this.proxyHost;
	}

	// replaces stored provider entries of moved sites with their current URLs
	private void migrateProviders() {
		try {
			final SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this
							.getApplicationContext());

			final String storedProviders = prefs.getString("providers", "all");

			final String[] providers = MultiSelectListPreference
					.parseValues(storedProviders);

			boolean updated = false;

			// Each entry containing a known old domain fragment is replaced by that parser's URL
			// constant; fragments are checked in this order and the first match wins.
			for (int i = 0; i < providers.length; i++) {
				if (providers[i].indexOf("stepashka.com") != -1) {
					providers[i] = StepashkaParser.URL;
					updated = true;
				} else if (providers[i].indexOf("solarmovie.so") != -1) {
					providers[i] = SolarMovieParser.URL;
					updated = true;
				} else if (providers[i].indexOf("solarmovie.cn") != -1) {
					providers[i] = SolarMovieMxParser.URL;
					updated = true;
				} else if (providers[i].indexOf("primewire.") != -1) {
					providers[i] = PrimeWireParser.URL;
					updated = true;
				} else if (providers[i].indexOf("letmewatchthis.") != -1
						|| providers[i].indexOf("vodly.to") != -1) {
					providers[i] = LetMeWatchThisParser.URL;
					updated = true;
				} else if (providers[i].indexOf("iwannawatch.") != -1) {
					providers[i] = IWannaWatchParser.URL;
					updated = true;
				} else if (providers[i].indexOf(".movs.ch") != -1) {
					providers[i] = VidicsParser.URL;
					updated = true;
				}
			}

			String result = MultiSelectListPreference.joinValues(providers);

			// Written back only when something changed, so an unchanged selection causes no
			// preference write.
			if (updated) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("providers", result);
				// commit stores the value before returning, so the re-read in loadProviders sees
				// the migrated list.
				editor.commit();
			}

		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}


	/**
	 * Builds version name, a general-info header, one line per provider from resources, then
	 * closing info; any failure returns an empty string rather than partial text.
	 */
	public String buildAboutInfo() {
		String message = "";
		try {
			PackageInfo pinfo;
			pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);

			message = "\n"
					+ getString(R.string.version) + " "
					+ pinfo.versionName + "\n";

			String providersInfo = "";

			for (String provider : getResources().getStringArray(
					R.array.providers)) {
				providersInfo += provider + "\n";
			}

			message += getString(R.string.general_info_info) + providersInfo
					+ "\n" + getString(R.string.about_info);

		} catch (Exception e) {
			Log.e(TAG, e.toString());
			message = "";
		}
		return message;
	}

	public String getAppVersion() {
		// "1" is returned if the package lookup fails.
		String result = "1";
		try {
			result = getPackageManager()
					.getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return result;
	}

	public void loadProviders(boolean clearPages) {
		int count = 0;
		Resources res = getResources();

		// A new list is built, so anyone still holding the old one from getProviders keeps the old
		// resolvers.
		providers = new ArrayList();

		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		final String selectedProvidersParam = prefs.getString("providers",
				"all");

		if (selectedProvidersParam.equals("all")) {
			for (String provider : res.getStringArray(R.array.inputProvidersValue)) {
				if (!provider.startsWith("http")) {
					continue;
				}
				// Example: with five array entries, one not starting with "http", resolvers are
				// made for the first three http entries and the fourth is skipped.
				if (count < 3) {
					providers.add(itemFactory.createResolver(provider, null, true));
					count++;
				}
			}
		} else {
			// Read again after the migration, so moved sites load from their new URLs.
			migrateProviders();

			final String[] selectedProviders = MultiSelectListPreference
					.parseValues(prefs.getString("providers", selectedProvidersParam));
			for (String provider : selectedProviders) {
				providers.add(itemFactory.createResolver(provider, null, true));
			}
		}
		// Nulling forces these lists to be reloaded. The favourite folders and movies are kept.
		if (clearPages) {
			homeMovies = null;

			genres = null;
			years = null;
			countries = null;

			movieLetters = null;
			tvShowLetters = null;
		}
	}

	public void loadTorrentProviders() {
		Resources res = getResources();

		torrentProviders = new ArrayList();

		for (String provider : res.getStringArray(R.array.torrentProviders)) {
			if (!provider.startsWith("http://"))
				continue;
			torrentProviders.add(itemFactory.createLink(provider, null));
		}
	}

	/**
	 * Starts a background database load of the list type without progress; results arrive in
	 * SearchResultsTask.onPostExecute, which refills favoriteMovies. A failure starting the task
	 * is only logged.
	 */
	private void loadCategory(ListType listType) {
		try {
			SearchResultsTask task = new SearchResultsTask(this, this,
					DbAction.SELECT_BY_TYPE_FULL, listType, false);
			task.execute(new Movie());
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	public void loadFavorites() {
		loadCategory(ListType.FAVORITE);
	}

	/**
	 * A null or empty code falls back to Russian. Both the JVM default locale and the base
	 * context's resources are updated, so later resource lookups use this language.
	 */
	public void setLanguage(String lang) {
		Locale locale = null;
		if (lang != null && lang.length() > 0) {
			locale = new Locale(lang);
		} else {
			locale = new Locale("ru");
		}
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		DisplayMetrics dm = getBaseContext().getResources()
				.getDisplayMetrics();
		getBaseContext().getResources().updateConfiguration(config, dm);

	}

	public List getProviders() {
		return providers;
	}

	public List getHomeMovies() {
		return homeMovies;
	}

	public void addHomeMovies(List items) {
		try {
			// The first list passed is stored itself, not copied, and later items are appended to
			// it. Example: null then [a,b] stores that list; [c] then gives [a,b,c]; passing null
			// afterwards resets it to null.
			if (homeMovies != null && items != null) {
				homeMovies.addAll(items);
			} else {
				homeMovies = items;
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	public Catalog getItemFactory() {
		return itemFactory;
	}

	public List getTorrentProviders() {
		return torrentProviders;
	}

	/**
	 * Prefixes are matched against a trimmed, lower-cased URL, so a prefix containing upper-case
	 * letters never matches.
	 */
	public void setBlockedPrefixes(List<String> prefixes) {
		this.prefixes = prefixes;
	}


	public boolean isBlocked(String url) {
		if (url == null || prefixes == null)
			return false;

		final String string = url.trim().toLowerCase();
		if (string.length() <= 0)
			return false;

		for (String prefix : prefixes) {
			if (string.startsWith(prefix))
				return true;
		}
		return false;
	}

}
