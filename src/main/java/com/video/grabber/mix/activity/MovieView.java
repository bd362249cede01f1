/*
 * Activity that shows one movie: its image, description, provider host and episode list. It turns
 * each chosen link into playback, a web player, a captcha dialog or a further background load.
 * initialize reads the launching intent, from extras or a deep-link URI, fills the views and
 * starts MovieInfoLoadTask for the link's provider. Background tasks and listeners report back
 * through methods such as showSeries, openFirstItem, dispatchLink and handleLink, which branch on
 * LinkType. They share the movie, catalog, seriesAdapter and webView fields, so initialize must
 * run before any of them.
 */
package com.video.grabber.mix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import by.oblenex.grabber.mix.component.FullscreenChromeClient;
import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.types.LinkType;
import by.oblenex.grabber.mix.model.Actor;
import by.oblenex.grabber.mix.model.BrowseType;
import by.oblenex.grabber.mix.model.Catalog;
import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.model.Movie;
import by.oblenex.grabber.mix.model.Seria;
import by.oblenex.grabber.mix.parser.FeedParser;
import by.oblenex.grabber.mix.parser.HttpClient;
import by.oblenex.grabber.mix.parser.StreamReader;
import by.oblenex.grabber.mix.provider.BaseProvider;
import by.oblenex.grabber.mix.provider.LinkHelper;
import by.oblenex.grabber.mix.update.AsyncLoadTask;
import by.oblenex.grabber.mix.update.ImageLoader;

import com.amazon.android.Kiwi;
import com.markupartist.android.widget.ActionBar;
import com.video.grabber.mix.GrabVideoApplication;
import com.video.grabber.mix.R;
import com.video.grabber.mix.adapter.SeriaAdapter;
import com.video.grabber.mix.dialog.DialogHelper;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Show single movie.
 */
@SuppressWarnings("rawtypes")
public class MovieView extends Activity {
	/**
	 * Log tag, also used by CustomJavaScriptInterface.
	 */
	static final String TAG = MovieView.class.getSimpleName();
	/**
	 * Portrait stacks info and episodes at full width with no weight. The landscape params below
	 * give each a zero width and the same weight of 2, so they split the row evenly.
	 */
	static final LinearLayout.LayoutParams infoParamsPortrait = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f);
	static final LinearLayout.LayoutParams episodesParamsPortrait = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f);
	static final LinearLayout.LayoutParams infoParamsLandscape = new LinearLayout.LayoutParams(0,
			LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f);
	static final LinearLayout.LayoutParams episodesParamsLandscape = new LinearLayout.LayoutParams(0,
			LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f);
	/**
	 * Hidden WebView created by loadInWebView, replaced on each call and destroyed in
	 * onDestroyMovieView.
	 */
	WebView webView;
	FullscreenChromeClient chromeClient;
	Catalog catalog;
	private ListView seriesListView;
	SeriaAdapter seriesAdapter;
	Seria selectedSeria;
	Seria pendingSeria;
	private ImageButton addBookmarkButton;
	private ImageButton removeBookmarkButton;
	private TextView descriptionView;
	private TextView emptyView;
	private TextView providerTextView;
	private TextView additionalInfoView;
	ImageView newMovieImageView;
	private ImageButton actorsButton;
	private ImageButton imdbButton;
	private ImageButton torrentButton;
	private LinearLayout mainLayout;
	private LinearLayout descriptionBox;
	private LinearLayout movieInfoLayout;
	private LinearLayout episodesLayout;
	private GrabVideoApplication app;
	/**
	 * One Movie for the activity's whole life. initialize and extractLinkFromUri overwrite its
	 * fields rather than replace it, and updateFavoriteState finds it among the favorites by
	 * equals.
	 */
	final Movie movie = new Movie();
	private boolean inFavorites = false;
	boolean isNew = false;
	boolean descending = true;
	private final String videoMimeType = "video/*";
	/**
	 * Episode count known for this movie, from extras or the matching favorites entry; showSeries
	 * passes it to markNewItems.
	 */
	private Integer seriesCount = 0;
	/**
	 * Comes from the get_media_url preference; when false, openLink always goes to the web player.
	 */
	private Boolean mediaUrlEnabled = true;
	/**
	 * Preferred quality, taken from the qualities preference only when that is all digits;
	 * resolveLink passes it to LinkHelper.parseLink.
	 */
	int quality = 480;
	/**
	 * Set when the user removes the movie from favorites; onBackPressed then returns the movie
	 * link to the caller.
	 */
	private boolean removedFromFavorites = false;

	/**
	 * Uses the layout's ListView when layoutId is given, else a new one for a dialog. A null list
	 * becomes an empty one, so the adapter always has data. On an exception the error is logged
	 * and whatever was built is returned, which may be null.
	 */
	private ListView setupListView(List links,
			Integer layoutId) {
		ListView listView = null;
		try {
			if (null!=layoutId) {
				listView = (ListView) findViewById(layoutId);
			} else {
				listView = new ListView(this);
			}
			if (null == links) {
				links = new ArrayList();
			}
			SeriaAdapter adapter = new SeriaAdapter(this, links);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new ItemClickListener(
					this, adapter));

		} catch (Exception ex) {
			Log.e(TAG, ex.toString());
		}
		return listView;
	}

	private String extractLinkFromUri(Uri data) {
		String url = null;
		boolean urlKnown = false;
		if (data != null) {
			movie.setImageLink(null);
			movie.setDescription(null);
			String[] knownSources = this.getResources().getStringArray(R.array.knownSourses);
			List<String> params = data.getPathSegments();
			if (params != null && params.size() > 0) {
				url = data.toString();
				int index = url.indexOf("=");
				if (index!=-1) {
					String[] parts = url.split("=");
					if (parts!=null && parts.length>1) {
						try {
							// parts[1] ends at the second '=', so the target URL must carry any
							// '=' in percent-encoded form.
							parts[1] = URLDecoder.decode(parts[1], "UTF-8");
							index = parts[1].indexOf("&");
							if (index!=-1) {
								url = parts[1].substring(0, index);
							} else {
								url = parts[1];
							}
						} catch (UnsupportedEncodingException e) {
							Log.e(TAG, e.toString());
							url = null;
						}
					} else {
						url = null;
					}
				}
				if (null != url) {
					for (String string : knownSources) {
						index = url.indexOf(string);
						if (index != -1) {
							urlKnown = true;
							break;
						}
					}
					if (!urlKnown) {
						url = null;
					}
				}
			}
		}
		if (null == url) {
			startActivity(RandomView.createIntent(this));
		} else {
			movie.setLink(url);
		}
		return url;
	}

	/**
	 * Opens MovieListActivity as a genre browse of this one seria URL. Nothing happens unless the
	 * seria has both a URL and a title.
	 */
	@SuppressWarnings({ "unchecked" })
	void openSeriesList(Seria seria) {
		try {
			if (null != seria && null != seria.getUrl() && null != seria.getTitle()) {
				Intent intent = new Intent(this, MovieListActivity.class);
				List<String> links = new ArrayList<String>();
				links.add(seria.getUrl());
				intent.putStringArrayListExtra("html_links", (ArrayList<String>) links);
				intent.putExtra("title_field", seria.getTitle());
				intent.putExtra("catalog_type", BrowseType.GENRE);
				intent.putExtra("db_enum_type", ListType.CATALOG);
				startActivity(intent);
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.toString());
		}
	}

	/**
	 * Shows the links as a cancelable dialog list. loadSeriesByBaseLink then queries, in the
	 * background, the stored series that share this movie's base link into that dialog's adapter.
	 */
	void showSeriesDialog(Seria selected, List links) {
		if (selected!=null) {
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.ic_launcher);
				builder.setTitle(selected.getTitle());
				SeriaAdapter adapter;
				ListView listView = setupListView(links,
						null);
				adapter = (SeriaAdapter) listView.getAdapter();
				loadSeriesByBaseLink(adapter);
				builder.setView(listView);
				builder.setCancelable(true);
				builder.setNegativeButton(R.string.close, null);
				AlertDialog dialog = builder.create();
				dialog.show();
			} catch (Exception e) {
				Toast.makeText(this, "Ups..", Toast.LENGTH_SHORT).show();
				Log.e(TAG, e.toString());
			}
		}
	}

	/**
	 * Starts one EpisodeLoader for each child link of type LINK_TO_EPISODES, passing along the
	 * seria and the list position. Other types are skipped. Nothing starts once the activity is
	 * finishing.
	 */
	void loadEpisodes(Seria seria, List childLinks,
			Integer position) {
		try {
			if (!this.isFinishing()) {
				for (Link link : (List<Link>) childLinks) {
					if (null != link && null != link.getType() && LinkType.LINK_TO_EPISODES.equals(link.getType())) {
						new EpisodeLoader(this, this, true, link, position, seria).execute(link);
					}
				}
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.toString());
		}
	}

	/**
	 * Runs a link in a fresh WebView so page script can report back through HTMLOUT and
	 * MovieWebViewClient. Any previous WebView is torn down first through stopWebView.
	 * Packed-script and filmshow links load their inline data; every other type loads its URL.
	 */
	void loadInWebView(Link link) {
		stopWebView();
		if (null != link) {
			webView = new WebView(MovieView.this);
			// A 1x1 size keeps the page out of sight while it is attached to the layout.
			mainLayout.addView(webView, new LinearLayout.LayoutParams(1, 1));
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setLoadWithOverviewMode(true);
			settings.setAllowFileAccess(false);
			settings.setUserAgentString(HttpClient.getInstance().getUserAgent());
			settings.setDefaultTextEncodingName("UTF-8");
			settings.setBuiltInZoomControls(true);
			settings.setDomStorageEnabled(true);
			settings.setPluginState(WebSettings.PluginState.OFF);
			// below API 17 the page's script reaches any method of the bridge by reflection
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				webView.addJavascriptInterface(new CustomJavaScriptInterface(MovieView.this, link), "HTMLOUT");
			}
			chromeClient = new FullscreenChromeClient(mainLayout, webView);
			webView.setWebChromeClient(chromeClient);
			webView.setWebViewClient(new MovieWebViewClient(MovieView.this,
					link));
			if (link.getType() != null && (link.getType().equals(
					LinkType.SCRIPT_PACKED_DATA) || LinkType.FILMSHOW_DATA.equals(link.getType()))) {
				if (null != link.getData()) {
					if (LinkType.SCRIPT_PACKED_DATA.equals(link.getType())) {
						// the packed script runs inside assets/unpack.html, whose unPackData() MovieWebViewClient calls
						try {
							// The asset's {0} placeholder is replaced with the packed data. If
							// reading the asset fails, the raw data is loaded unchanged.
							link.setData(StreamReader.readString(getAssets().open("unpack.html")).replace("{0}", link.getData()));
						} catch (Exception e) {
							Log.e(TAG, e.toString());
						}
					}
					// taken as it is, so '%' and '#' in a script or page stay
					webView.loadDataWithBaseURL(null, link.getData(), "text/html", "UTF-8", null);
				} else {
					// An inline type with no data cannot be loaded, so only a toast is shown.
					Toast.makeText(this, "Ups..", Toast.LENGTH_SHORT).show();
				}
			} else {
				webView.loadUrl(link.getUrl());
			}
		}
	}

	/**
	 * Starts MovieDataTask only for PROVIDER_DATA or PROVIDER_LINK links, passing the async flag
	 * through unchanged.
	 */
	void loadProvider(Link link, boolean async) {
		if (null != link && null != link.getType()) {
			if (LinkType.PROVIDER_DATA.equals(link.getType()) || LinkType.PROVIDER_LINK.equals(link.getType())) {
				new MovieDataTask(this, this, true, link, async).execute(link);
			}
		}
	}

	/**
	 * Runs the CLEAN_SERIES database action for this movie across all lists; a movie without a
	 * link is skipped.
	 */
	private void cleanSeries(Movie movie) {
		if (null!=movie && null!=movie.getLink()) {
			new MovieRefreshTask(this, this, DbAction.CLEAN_SERIES, ListType.ALL, true).execute(movie);
		}
	}

	/**
	 * Inserts the movie into the given list in the background; a failure to start the task is only
	 * logged.
	 */
	void saveMovie(Movie movie, ListType listType) {
		try {
			new AsyncLoadTask(this, DbAction.INSERT, listType, false)
					.execute(movie);
		} catch (Exception ex) {
			Log.e(TAG, ex.toString());
		}
	}

	/**
	 * Starts a MovieListTask that selects the stored series sharing this movie's base link for the
	 * given adapter.
	 */
	private void loadSeriesByBaseLink(SeriaAdapter adapter) {
		try {
			if (null != adapter && null != movie) {
				new MovieListTask(this, this, DbAction.SELECT_SERIES_BY_BASE_LINK,
						ListType.ALL, false, adapter)
						.execute(movie);
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.toString());
		}
	}

	/**
	 * Hands the loaded items to the adapter's markWatched; a null adapter or null items do
	 * nothing.
	 */
	void appendSeries(SeriaAdapter adapter, List items) {
		if (null != adapter && null != items) {
			adapter.markWatched(items);
		}
	}

	/**
	 * Shows the message, or no_items when it is null, only while the series list is empty. Once
	 * episodes are loaded, or before the adapter exists, it does nothing.
	 */
	void showEmptyMessage(String message) {
		try {
			if (null != seriesAdapter && seriesAdapter.getCount() == 0) {
				if (null != message) {
					emptyView.setText(message);
				} else {
					emptyView.setText(R.string.no_items);
				}
				emptyView.setVisibility(View.VISIBLE);
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.toString());
		}

	}


	/**
	 * When media URLs are enabled and parsing is wanted, the source's icon URL picks the route. An
	 * icon matching one of the listed .gif names sends src to ProviderLinkTask as an EKRANKA_LINK.
	 * An icon containing browser.style opens the browser-style player. Anything else goes to the
	 * web player. An empty or null src only shows the list_emty toast.
	 */
	void openLink(String src, String imageUrl, boolean needParse) {
		if (null != src && src.length() > 0) {
			hideProgress();
			if (mediaUrlEnabled) {
				if (null != imageUrl && (imageUrl.indexOf("vkontakte.ru.gif") != -1 || imageUrl.indexOf("online.gif") != -1
						|| imageUrl.indexOf("kinostok.tv.gif") != -1
						|| imageUrl.indexOf("online.ua.gif") != -1 || imageUrl.indexOf("youtube.com.gif") != -1 || imageUrl.indexOf("intv.ru.gif") != -1 || imageUrl.indexOf("nowvideo.eu.gif") != -1
						|| imageUrl.indexOf("jampo.com.ua.gif") != -1 || imageUrl.indexOf("openfile.ru.gif") != -1 || imageUrl.indexOf("24video.net.gif") != -1 || imageUrl.indexOf("vidfrom.net.gif") != -1
						|| imageUrl.indexOf("video.yandex.ru.gif") != -1) && needParse) {
					Link link = catalog.createLink(src, null);
					link.setType(LinkType.EKRANKA_LINK);
					loadSourceTask(link);
				} else if (null != imageUrl && imageUrl.indexOf("browser.style") != -1 && needParse) {
					openBrowserLink(src);
				} else {
					openWebPlayer(src, needParse);
				}
			} else {
				openWebPlayer(src, needParse);
			}
		} else {
			Toast.makeText(getApplicationContext(), R.string.list_emty, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * needParse decides whether src is passed as a link to fetch (html_links) or as ready HTML
	 * (html_data).
	 */
	void openWebPlayer(String src, boolean needParse) {
		Intent intent = new Intent(MovieView.this, WebPlayerActivity.class);
		if (needParse) {
			intent.putExtra("html_links", src);
		} else {
			intent.putExtra("html_data", src);
		}

		startActivity(intent);
	}

	/**
	 * JSON and XML child links are each parsed by their own MovieDataParseTask. All other typed
	 * links are copied field by field into Seria items and shown together through showSeries with
	 * no position, so they are appended. Null links or null types are skipped.
	 */
	void openFirstItem(List childLinks) {
		try {
			if (!this.isFinishing()) {
				List<Seria> items = new ArrayList<Seria>();
				for (Link link : (List<Link>) childLinks) {
					if (null != link && null != link.getType()) {
						if (LinkType.JSON.equals(link.getType()) || LinkType.XML.equals(link.getType()) ) {
							new MovieDataParseTask(this,
									this, true, link).execute(link);
						} else {
							Seria seria = new Seria();
							seria.setTitle(link.getTitle());
							seria.setImage(link.getImage());
							seria.setReferer(link.getReferer());
							seria.setUrl(link.getUrl());
							seria.setData(link.getData());
							seria.setBaseUrl(link.getBaseUrl());
							seria.setType(link.getType());
							items.add(seria);
						}
					}
				}
				if (null != items && !items.isEmpty()) {
					showSeries(items, null);
				}
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.toString());
		}
	}

	/**
	 * Runs after a favorite insert or delete. It swaps the bookmark buttons, shows a toast and
	 * records a removal for onBackPressed. It then starts ApplicationCleanupTask on a new thread,
	 * even if the UI part threw.
	 */
	void updateFavorite(boolean adding) {
		if (!this.isFinishing()) {
			final GrabVideoApplication application = (GrabVideoApplication) getApplication();
			try {
				toggleBookmarkButton();
				if (adding) { 
					removedFromFavorites = false;
					Toast.makeText(getApplicationContext(), R.string.added_to_favorite, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), R.string.removed_from_favirite, Toast.LENGTH_SHORT).show();
					removedFromFavorites = true;
				}

			} catch (Exception ex) {
				Log.e(TAG, ex.toString());
			}
			new Thread(new ApplicationCleanupTask(this,
					application)).start();
		}
	}

	/**
	 * Builds the whole screen and restarts loading; onCreate, the refresh menu item and onRestart
	 * (on a title change) call it. Preferences and catalog come first. setContentView must precede
	 * every findViewById. setupSeriesList runs before any data arrives, so seriesAdapter exists
	 * for showSeries. The movie URL comes from the html_links extra, or failing that from the
	 * intent URI.
	 */
	@SuppressWarnings("deprecation")
	final void initialize() {
		try {
			app = (GrabVideoApplication) getApplication();
			final SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			String movieQuality = preferences.getString("qualities", "480");
			String lang = preferences.getString("languages", "ru");
			// A non-numeric quality preference leaves the previous value, 480 by default.
			if (null!=movieQuality && FeedParser.isDigits(movieQuality)) {
				quality = Integer.parseInt(movieQuality);
			}
			mediaUrlEnabled = preferences.getBoolean("get_media_url", true);
			if (null==mediaUrlEnabled) {
				mediaUrlEnabled = true;
			}
			catalog = app.getItemFactory();
			seriesCount = 0;
			descending = true;
			setContentView(R.layout.movie_view);
			ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
			mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
			descriptionBox = (LinearLayout) findViewById(R.id.descriptionBox);
			movieInfoLayout = (LinearLayout) findViewById(R.id.movieInfo);
			episodesLayout = (LinearLayout) findViewById(R.id.movieEpisodes);
			emptyView = (TextView) findViewById(R.id.emptyResult);
			newMovieImageView = (ImageView) findViewById(R.id.newMovieImage);
			torrentButton = (ImageButton) findViewById(R.id.torrentBtn);
			torrentButton.setOnClickListener(new PlayClickListener(this));
			actorsButton = (ImageButton) findViewById(R.id.actorsBtn);
			actorsButton.setOnClickListener(new MovieInfoClickListener(this));
			imdbButton = (ImageButton) findViewById(R.id.imdbBtn);
			imdbButton.setOnClickListener(new SearchOnClickListener(this,
					lang));
			// Language ru, or a null language, picks one search-site icon; any other language
			// picks the other.
			if (null==lang || lang.equalsIgnoreCase("ru")) {
				imdbButton.setBackgroundResource(R.drawable.kinopoisk);
			} else {
				imdbButton.setBackgroundResource(R.drawable.imdb);
			}
			ImageButton sortButton = (ImageButton) findViewById(R.id.sortBtn);
			sortButton.setOnClickListener(new SortToggleListener(this));
			providerTextView = (TextView) findViewById(R.id.providerText);
			additionalInfoView = (TextView) findViewById(R.id.additionalInfoText);
			descriptionView = (TextView) findViewById(R.id.descriptionView);

			ImageView movieImageView = (ImageView) findViewById(R.id.movieImage);
			String selectedUrl;
			Bitmap movieImage = null;
			String imageLink = null;
			String description = null;
			String title_field = null;
			Bundle extras = getIntent().getExtras();
			inFavorites = false;
			WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
			// Portrait stacks vertically; landscape puts info and episodes side by side.
			// onConfigurationChanged repeats the same choice.
			if (null!=windowManager) {
				int orientation = getResources().getConfiguration().orientation;
				mainLayout.setOrientation(orientation==Configuration.ORIENTATION_PORTRAIT?LinearLayout.VERTICAL:LinearLayout.HORIZONTAL);
				movieInfoLayout.setLayoutParams(orientation==Configuration.ORIENTATION_PORTRAIT?infoParamsPortrait:infoParamsLandscape);
				episodesLayout.setLayoutParams(orientation==Configuration.ORIENTATION_PORTRAIT?episodesParamsPortrait:episodesParamsLandscape);
			}
			providerTextView.setOnClickListener(new OpenLinkListener(this));
			showEmptyMessage(null);
			actionBar.setHomeAction(new com.markupartist.android.widget.IntentAction(this, RandomView.createIntent(this), R.drawable.ic_title_home_default));
			actionBar.addAction(new ShareActionItem(this,
					this));
			actionBar.addAction(new MovieSearchActionItem(this));
			// Starts with an empty adapter that showSeries fills later.
			setupSeriesList(null);
			if (null!=extras) {
				Log.e(TAG, "has extras");
				selectedUrl = extras.getString("html_links");
				if (null==selectedUrl) {
					selectedUrl = extractLinkFromUri(getIntent().getData());
				}
				title_field = extras.getString("title_field");
				com.taldetra.mob.android.scheduler.LaunchTracker.trackPage(this, title_field);

				byte[] movieImageBytes = extras.getByteArray("movie_image");
				if (null!=movieImageBytes) {
					movieImage = BitmapFactory.decodeByteArray(
							movieImageBytes, 0, movieImageBytes.length);
				}
				imageLink = extras.getString("image_link");
				description = extras.getString("movie_description");
				String additionalInfo = extras.getString("movie_additional_info");
				// This local String shadows the int quality field; only movie.setQuality receives
				// it.
				String quality = extras.getString("movie_quality");
				String year = extras.getString("movie_year");
				// -1 means no list type was passed, so the movie's list type stays unchanged.
				int movieType = extras.getInt("movie_type", -1);
				seriesCount = extras.getInt("movie_count_sries", 0);
				isNew = extras.getBoolean("is_new", false);
				movie.setYear(year);
				movie.setLink(selectedUrl);
				movie.setSeriesCount(seriesCount);
				movie.setNew(isNew);
				if (additionalInfo!=null) {
					additionalInfoView.setText(additionalInfo);
				}
				if (movieType>=0) {
					movie.setListType(ListType.fromIndex(movieType));
				}
				if (null!=title_field) {
					actionBar.setTitle(title_field);
					movie.setTitle(title_field);
				}

				if (null!=imageLink) {
					movie.setImageLink(imageLink);
				}
				if (null!=quality) {
					movie.setQuality(quality);
				}
				// A bitmap passed in the extras wins. Otherwise the image is loaded from
				// imageLink, with the URL stored as the view's tag first.
				if (null!=movieImage) {
					movieImageView.setImageBitmap(movieImage);
				} else {
					if (null!=imageLink) {
						try {
							movieImageView.setTag(imageLink);
							ImageLoader.INSTANCE.displayImage(imageLink, movieImageView);
						} catch (Exception e) {
							Log.e(TAG, e.toString());
						}
					}

				}
				if (null!=description) {
					descriptionView.setText(description);
					movie.setDescription(description);
				}
			} else {
				selectedUrl = extractLinkFromUri(getIntent().getData());
			}
			movieImageView.setOnClickListener(new ImagePreviewListener(this));
			descriptionBox.setOnClickListener(new PlayButtonClickListener(this));
			ImageView next = (ImageView) findViewById(R.id.nextNavigationDescription);
			if (null!=next) {
				next.setOnClickListener(new PlayClickListener2(this));
			}
			// The block check uses the title from the extras. If the catalog link has no provider,
			// nothing loads and no message is shown.
			if (null!=selectedUrl && !app.isBlocked(movie.getTitle())) {
				Link link = catalog.createLink(selectedUrl, title_field);
				final BaseProvider provider = link.getProvider();
				if (null!=provider) {
					new MovieInfoLoadTask(this, this, true, 
							imageLink, description, provider, actionBar).execute( link);
				}
			} else {
				showEmptyMessage("No such file or the file has been removed due to copyright infringement issues.");
			}
			removeBookmarkButton = (ImageButton) findViewById(R.id.removeBookMark);
			removeBookmarkButton
			.setOnClickListener(new FavoriteRemoveClickListener(this));
			addBookmarkButton = (ImageButton) findViewById(R.id.addBookMark);
			addBookmarkButton.setOnClickListener(new FavoriteAddClickListener(this));
			// Must follow the button lookups above, because it sets their visibility.
			updateFavoriteState();
			showProviderHost(movie);
		} catch (Exception ex) {
			Log.e(TAG, ex.toString());
		}
	}

	private void showProviderHost(Movie movie) {
		try {
			if (null != movie && null != movie.getLink()) {
				URL url = new URL(movie.getLink());
				SpannableString spannableString = new SpannableString(
						url.getHost());
				Linkify.addLinks(spannableString, Linkify.WEB_URLS);
				providerTextView.setText(spannableString);
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Only PROVIDER_LINK series are resolved, through ProvidersParseTask with the seria attached.
	 * Nothing starts once the activity is finishing.
	 */
	void loadSeriaProvider(Seria seria) {
		if (null != seria && null != seria.getType()
				&& !this.isFinishing()) {
			if (LinkType.PROVIDER_LINK.equals(seria.getType())) {
				Link link = catalog.createLink(seria.getUrl(), null);
				new ProvidersParseTask(this, this, true, link, seria).execute(link);
			}
		}
	}

	/**
	 * ResponseLoader takes the JSON, playlist, XML and text links that handleLink and resolveLink
	 * route here.
	 */
	private void loadXml(Link link) {
		if (null != link) {
			new ResponseLoader(this, this, true, link).execute(link);
		}
	}

	/**
	 * Final routing of a resolved link by type. Feed-like types load through ResponseLoader, flash
	 * movies open the web player, and direct movies play. Captchas open a dialog, packed or
	 * filmshow data run in the hidden WebView, and FAIL_LINK shows its title. An unknown type is
	 * retried with loadProvider(async false) only on the first call and only for the listed hosts;
	 * otherwise a toast shows.
	 */
	void handleLink(Link link, boolean firstCall) {
		if (null != link) {
			if (LinkType.JSON.equals(link.getType()) || LinkType.YOU_TUBE_PLAY_LIST.equals(link.getType())  || LinkType.XML.equals(link.getType()) || LinkType.URL_TO_TXT.equals(link.getType())) {
				loadXml(link);
			} else if (LinkType.MOVIE_BY_FLASH.equals(link.getType())) {
				openWebPlayer(link.getUrl(), true);
			} else if (LinkType.MOVIE.equals(link
					.getType())) {
				playVideo(link.getUrl());
			} else if (LinkType.CAPTCHA_VIEW.equals(link
					.getType())) {
				showCaptchaImage(link);
			}  else if (LinkType.SCRIPT_PACKED_DATA.equals(link.getType()) || LinkType.FILMSHOW_DATA.equals(link.getType())) {
				loadInWebView(link);
			} else if (LinkType.FAIL_LINK.equals(link.getType())) {
				if (null!=link.getTitle()) {
					Toast.makeText(getApplicationContext(), link.getTitle(), Toast.LENGTH_SHORT).show();
				}
			} else {
				if (firstCall && null!=link.getUrl() && (link.getUrl().indexOf("videozed.net")!=-1 || link.getUrl().indexOf("putlocker.com")!=-1 ||
						link.getUrl().indexOf("donevideo.com")!=-1 || link.getUrl().indexOf("monsteruploads.eu")!=-1 || link.getUrl().indexOf("clicktoview.org")!=-1)) {
					loadProvider(link, false);
				} else {
					Toast.makeText(this, "Ups..", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Lists the actors in a dialog, or the list_emty message when createCastList returns null.
	 * Nothing shows unless the movie has a title.
	 */
	void showCastDialog(Movie movie) {
		try {
			if (null!=movie && null!=movie.getTitle()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.actor);
				builder.setTitle(R.string.cast);
				ListView listView = createCastList(movie);
				if (null != listView) {
					builder.setView(listView);
				} else {
					builder.setMessage(R.string.list_emty);
				}
				builder.setCancelable(true);
				builder.setNegativeButton(R.string.close, null);
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Opens DescriptionActivity with the full text; a null description does nothing.
	 */
	void openDescription(String description) {
		if (description!=null) {
			Intent descriptionIntent = new Intent(this,
					DescriptionActivity.class);
			descriptionIntent.putExtra("movie_description", description);
			startActivity(descriptionIntent);
		}
	}

	/**
	 * Binds the layout's series list. seriesAdapter keeps its old value if the view or its adapter
	 * is missing.
	 */
	private void setupSeriesList(List seria) {
		seriesListView = setupListView(seria, R.id.series);
		if (null!=seriesListView && null!=seriesListView.getAdapter() && seriesListView.getAdapter() instanceof SeriaAdapter) {
			seriesAdapter = (SeriaAdapter) seriesListView.getAdapter();
		}
	}

	/**
	 * A single FAIL_LINK item becomes the empty message (its title, or Ups.. if it has none)
	 * instead of a row. Otherwise rows are inserted at position, or appended with new-item marking
	 * when position is null. Stored series are then requested, and the movie's series count is set
	 * to the size of this batch.
	 */
	void showSeries(List links, Integer position) {
		if (null != seriesAdapter && null != links) {
			if (links.size() == 1
					&& LinkType.FAIL_LINK.equals(((Seria) links
							.get(0)).getType())) {
				showEmptyMessage(((Seria) links
						.get(0)).getTitle() == null ? "Ups.." : ((Seria) links
								.get(0)).getTitle());
			} else {
				seriesAdapter.addSeries(links, position);
				if (null==position) {
					seriesAdapter.markNewItems(seriesCount);
				}
				loadSeriesByBaseLink(seriesAdapter);
				if (null!=links && links.size()>0) {
					movie.setSeriesCount(links.size());
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private ListView createCastList(Movie movie) {
		ListView castList = null;
		if (null!=movie) {
			try {
				if (null!=movie.getActors() && movie.getActors().size()>0) {
					castList = new ListView(this);
					List<Seria> serials = new ArrayList<Seria>();
					for (Actor actor : (List<Actor>) movie.getActors()) {
						Seria seria = new Seria();
						seria.setTitle(actor.getName());
						seria.setType(LinkType.ACTOR);
						String actorLink = actor.getLink().getUrl();
						if (null!=actor.getLink().getChildLinks()) {
							String actorQuery = HttpClient.buildQuery(actor.getLink().getChildLinks(), actor.getLink().getEncoding());
							if (null!=actorQuery && actorQuery.length()>0) {
								actorLink += "?"+actorQuery;
							}
						}
						seria.setUrl(actorLink);
						serials.add(seria);
					}
					castList.setAdapter(new SeriaAdapter(this, serials));
					castList.setOnItemClickListener(new SeriaItemClickListener(this));
				}
			} catch (Exception ex) {
				Log.e(TAG, ex.toString());
			}
		}
		return castList;
	}

	final void hideEmptyMessage() {
		try {
			emptyView.setText("");
			emptyView.setVisibility(View.GONE);
		} catch (Exception ex) {
			Log.e(TAG, ex.toString());
		}
	}

	/**
	 * Shows the captcha page in a dialog WebView, with the HTMLOUT bridge bound to this link and a
	 * code field. OK passes the typed code and the link to CaptchaClickListener.
	 */
	private void showCaptchaWeb(final Link link) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View layout = inflater.inflate(R.layout.captcha_web,
				(ViewGroup) findViewById(R.id.layout_web_captcha));
		WebView webCaptcha = (WebView) layout.findViewById(R.id.web_captcha);
		WebSettings settings = webCaptcha.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setAllowFileAccess(false);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setUserAgentString(HttpClient.getInstance().getUserAgent());
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setBuiltInZoomControls(true);
		settings.setDomStorageEnabled(true);
		settings.setPluginState(WebSettings.PluginState.OFF);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webCaptcha.addJavascriptInterface(new CustomJavaScriptInterface(MovieView.this, link), "HTMLOUT");
		}
		webCaptcha.setWebChromeClient(new FullscreenChromeClient(mainLayout, webCaptcha));
		webCaptcha.setWebViewClient(new CaptchaWebViewClient(this));
		webCaptcha.loadUrl(link
				.getCaptchaPageUrl());
		final EditText captchaCode = (EditText) layout
				.findViewById(R.id.captcha_code);
		builder.setView(layout);
		builder.setPositiveButton(R.string.ok,
				new CaptchaClickListener(this, captchaCode, link))
		.setNegativeButton(R.string.cancle_btn, null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Same player as openWebPlayer with html_links, plus browser_links set to true.
	 */
	void openBrowserLink(String url) {
		Intent intent = new Intent(this, WebPlayerActivity.class);
		intent.putExtra("html_links", url);
		intent.putExtra("browser_links", true);
		startActivity(intent);

	}

	/**
	 * Acts on the first seria only. Text URLs are fetched by StreamUrlTask, movies play, FAIL_LINK
	 * shows its title as a long toast, and any other type shows Ups..
	 */
	void playFirstSeria(List series) {
		if (null != series && series.size() > 0) {
			Seria seria = (Seria) series.get(0);
			if (seria.getType().equals(LinkType.URL_TO_TXT)) {
				fetchPageData(seria.getUrl());
			} else if (seria.getType().equals(LinkType.MOVIE)) {
				playVideo(seria.getUrl());
			} else if (seria.getType().equals(LinkType.FAIL_LINK)) {
				Toast.makeText(getApplicationContext(), seria.getTitle() == null ? "Ups.." : seria.getTitle(), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "Ups..", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Searches every torrent provider in turn, calling each search directly on this thread, and
	 * opens MovieListActivity with all the URLs found; nothing opens when none are found. For
	 * language ru the title is trimmed: the part before '(' or an apostrophe is kept, then the
	 * last '/' part. For example, 'Title A / Title B (2010)' gives 'Title B'. Other languages
	 * search the full title.
	 */
	void openTorrents(Movie movie) {
		try {
			if (null!=movie && null!=movie.getTitle()) {
				app = (GrabVideoApplication) getApplication();
				final SharedPreferences preferences = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());
				String lang = preferences.getString("languages", "ru");
				Intent intent = new Intent(this, MovieListActivity.class);
				List<Link> torrentProviders = app.getTorrentProviders();
				List<String> links = new ArrayList<String>();
				String query = movie.getTitle();
				if (lang.equalsIgnoreCase("ru")) {
					query = movie.getTitle();
					String[] byParenthesis = query.split("\\(");
					String[] byApostrophe = query.split("\'");
					if (null!=byParenthesis && byParenthesis.length==2) {
						query = byParenthesis[0].trim();
						String year = byParenthesis[1].toLowerCase().replaceAll("[\\Wa-zа-я]", "");
						if (year.length()>=4 && FeedParser.isDigits(year.substring(0, 4))) {
						}
					} else if (null!=byApostrophe && byApostrophe.length>1) {
						query = byApostrophe[0].trim();
						String year = byApostrophe[byApostrophe.length-1];
						if (FeedParser.isDigits(year)) {
						}
					}
					String[] bySlash = query.split("\\/");
					if (null!=bySlash && bySlash.length>1) {
						query = bySlash[bySlash.length-1].trim();
					}
					Log.d(TAG, query);
				}
				for (Link torrentProvider : torrentProviders) {
					BaseProvider provider = torrentProvider.getProvider();
					if (null!=provider) {
						List<Link> found = provider.search(query);
						if (null!=found) {
							for (Link foundLink : found) {
								links.add(foundLink.getUrl());
							}
						}
					}
				}
				if (links.size()>0) {
					intent.putStringArrayListExtra("html_links", (ArrayList<String>) links);
					intent.putExtra("title_field", movie.getTitle());
					intent.putExtra("db_enum_type", ListType.TORRENT);
					startActivity(intent);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Swaps the bookmark buttons based on whether add is shown now, so it relies on exactly one of
	 * them being visible.
	 */
	private void toggleBookmarkButton() {
		try {
			if (!this.isFinishing()) {
				if (addBookmarkButton.isShown()) {
					addBookmarkButton.setVisibility(View.GONE);
					removeBookmarkButton.setVisibility(View.VISIBLE);
				} else {
					removeBookmarkButton.setVisibility(View.GONE);
					addBookmarkButton.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * An image URL wins over a page URL. With an image, a dialog shows it with a code field whose
	 * OK goes to CodeDialogListener. With only a page URL, showCaptchaWeb is used. With neither,
	 * nothing happens.
	 */
	@SuppressWarnings("deprecation")
	private void showCaptchaImage(final Link link) {
		if (null != link) {
			if (null != link.getCaptchaImageUrl()) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.captcha_img,
						(ViewGroup) findViewById(R.id.layout_root_captcha));
				TextView textView = (TextView) layout.findViewById(R.id.text);
				textView.setText("Enter captcha code");
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setView(layout);
				ImageView imageView = (ImageView) layout
						.findViewById(R.id.image_captcha);
				final EditText captchaCode = (EditText) layout
						.findViewById(R.id.captcha_code);
				imageView.setTag(link.getCaptchaImageUrl());
				ImageLoader.INSTANCE.displayImage(
						link.getCaptchaImageUrl(), imageView);
				builder.setPositiveButton(R.string.ok,
						new CodeDialogListener(this, captchaCode, link))
				.setNegativeButton(R.string.cancle_btn, null);
				AlertDialog dialog = builder.create();
				dialog.show();
			} else if (null != link.getCaptchaPageUrl()) {
				showCaptchaWeb(link);
			}
		}
	}

	void playVideo(String url) {
		try {
			stopWebView();
			if (url != null) {

				Log.i(TAG, (null != url) ? url : "");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri fileUri = Uri.parse(url);
				if (url.startsWith("rtmp")) {
					intent.setData(fileUri);
				} else {
					intent.setDataAndType(fileUri, videoMimeType);
				}
				startActivity(intent);

				hideProgress();
			} else {
				Toast.makeText(this, "Ups..", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Matches this movie against the stored favorites by equals and sets the bookmark buttons to
	 * match. From the first equal entry it takes the stored series count and the new flag, showing
	 * the new_movie image when that flag is set. Both flags are reset to false first, so for a
	 * non-favorite the isNew field ends false even if the extras said is_new.
	 */
	private void updateFavoriteState() {
		GrabVideoApplication app = (GrabVideoApplication) getApplication();
		isNew = false;
		inFavorites = false;
		if (null!=app && !this.isFinishing()) {
			List<Movie> result = app.getFavoriteMovies();
			if (result.contains(movie)) {
				addBookmarkButton.setVisibility(View.GONE);
				removeBookmarkButton.setVisibility(View.VISIBLE);
				inFavorites = true;
				for (Movie item : result) {
					if (item.equals(movie)) {
						seriesCount = item.getSeriesCount();
						if (item.isNew()) {
							isNew = true;
						}
						break;
					}
				}
				if (isNew) {
					movie.setNew(isNew);
					newMovieImageView
					.setImageResource(R.drawable.new_movie);
				}
			} else {
				removeBookmarkButton.setVisibility(View.GONE);
				addBookmarkButton.setVisibility(View.VISIBLE);
			}
		}
	}


	/**
	 * Entry point for newly built links. Provider and HTML links go through HtmlLinkTask,
	 * PROVIDER_DATA goes through loadProvider with async true, and everything else goes to
	 * handleLink as a first call. A null link or null type shows Ups..
	 */
	void dispatchLink(Link link) {
		if (null != link && null != link.getType()) {
			if (link.getType().equals(LinkType.PROVIDER_LINK) || link.getType().equals(LinkType.HTML)) {
				new HtmlLinkTask(this, this, true, link).execute(link);
			} else if (LinkType.PROVIDER_DATA.equals(link.getType())) {
				loadProvider(link, true);
			} else {
				handleLink(link, true);
			}
		} else {
			Toast.makeText(this, "Ups..", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reloads the poster from the movie's image link into the same view initialize fills.
	 */
	void loadMovieImage(Movie movie) {
		if (null != movie) {
			ImageView movieImageView = (ImageView) findViewById(R.id.movieImage);
			if (null != movie.getImageLink()) {
				try {
					movieImageView.setTag(movie.getImageLink());
					ImageLoader.INSTANCE.displayImage(
							movie.getImageLink(), movieImageView);
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
			}
		}
	}

	/**
	 * Parses page HTML, as sent by the HTMLOUT showHtml callback, into a link using the preferred
	 * quality. Only a MOVIE result (played) or an XML result (loaded) has an effect; others are
	 * dropped.
	 */
	void resolveLink(String html) {
		try {
			Link link = LinkHelper.parseLink(
					null, html, quality, catalog);
			if (null != link) {
				if (LinkType.MOVIE.equals(link.getType())) {
					playVideo(link
							.getUrl());
				}
				if (LinkType.XML.equals(link.getType())) {
					loadXml(link);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Destruction is posted through runOnUiThread, so this may be called from the JavaScript
	 * bridge thread as well as the UI thread.
	 */
	private void stopWebView() {
		if (webView != null) {
			runOnUiThread(new WebViewDestroyTask(this));
		}
	}

	void normalizeLink(Link link) {
		if (null!=link && null!=link.getUrl() && link.getUrl().length()>0) {
			String url = link.getUrl();
			if (url.indexOf("vidbux.com")!=-1 || url.indexOf("vidxden.com")!=-1) {
				try {
					link.setBaseUrl(url);
					URL fileUrl = new URL(url);
					String[] paths = fileUrl.getFile().split("-");
					if (null!=paths && paths.length>1) {
						url = fileUrl.getProtocol()+"://"+fileUrl.getHost()+"/"+paths[1];
						link.setUrl(url);
					}
				} catch (MalformedURLException e) {
					Log.e(TAG, e.toString());
				}
			}
		}
	}

	void showDescription(Movie movie) {
		if (null!=movie && null!=movie.getDescription()) {
			TextView description = (TextView) findViewById(R.id.descriptionView);
			description.setText(movie.getDescription());
		}
	}

	private void showProDialog(String url) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.ic_launcher);
			builder.setTitle(R.string.app_name);
			builder.setMessage("Unfortunately current provider available only in the Pro version.");
			builder.setCancelable(true);
			builder.setNegativeButton(R.string.close, null).setPositiveButton(R.string.buy_app,
					new BuyProClickListener(this,
							url));
			AlertDialog dialog = builder.create();
			dialog.show();
		} catch (Exception e) {

		}
	}

	private void hideProgress() {
		runOnUiThread(new HistoryUpdater(this));
	}

	/**
	 * Resolves the EKRANKA_LINK from openLink through ProviderLinkTask.
	 */
	private void loadSourceTask(Link link) {
		if (null != link) {
			new ProviderLinkTask(this, this, true, link).execute(link);
		}
	}

	/**
	 * Wraps the URL in a catalog link and hands it to StreamUrlTask.
	 */
	void fetchPageData(String url) {
		new StreamUrlTask(this, this, true).execute(catalog.createLink(url, null));
	}

	/**
	 * Returns null until setupSeriesList has bound an adapter.
	 */
	final List getSeriesItems() {
		if (seriesAdapter!=null) {
			return seriesAdapter.getSeriaList();
		}
		return null;
	}

	/**
	 * Inserts the movie into its own list type through MovieListShowTask in the background.
	 */
	final void addToFavorites(Movie selected) {
		if (null != selected) {
			try {
				new MovieListShowTask(this, this, DbAction.INSERT, selected.getListType(), true).execute(selected);
			} catch (Exception ex) {
				Log.e(TAG, ex.toString());
			}
		}
	}

	/**
	 * Deletes the movie from its own list type through MovieListHideTask.
	 */
	final void removeFromFavorites(Movie selected) {
		if (null != selected) {
			new MovieListHideTask(this, this, DbAction.DELETE, selected.getListType(), true).execute(selected);
		}
	}

	/**
	 * Activity.onCreate must run before initialize calls setContentView.
	 */
	private void onCreateMovieView(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialize();
	}

	/**
	 * The WebView is destroyed after super.onDestroy; errors are logged with their stack trace.
	 */
	private void onDestroyMovieView() {
		try {
			super.onDestroy();
			if (null!=webView) {
				webView.destroy();
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Kiwi sees the result first; the default handling runs only when it returns false.
		if (!Kiwi.onActivityResult(this, requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		try {
			// When the movie was removed from favorites, its link goes back with RESULT_CANCELED
			// before the activity finishes.
			if (removedFromFavorites && null!=movie && null!=movie.getLink()) {
				Intent intent = new Intent();
				intent.putExtra("html_links", movie.getLink());
				setResult(RESULT_CANCELED, intent);
			}
			super.onBackPressed();
			finish();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			// Reapplies the orientation layout from initialize for the new configuration.
			super.onConfigurationChanged(newConfig);
			mainLayout.setOrientation(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT?LinearLayout.VERTICAL:LinearLayout.HORIZONTAL);
			movieInfoLayout.setLayoutParams(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT?infoParamsPortrait:infoParamsLandscape);
			episodesLayout.setLayoutParams(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT?episodesParamsPortrait:episodesParamsLandscape);
		} catch (Exception ex) {
			Log.e(TAG, ex.toString());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// In this and the lifecycle methods below, the Kiwi call runs after the activity's own
		// handling.
		onCreateMovieView(savedInstanceState);
		Kiwi.onCreate(this, true);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		// A dialog from Kiwi takes precedence over the default one.
		Dialog kiwiDialg = Kiwi.onCreateDialog(this, id);
		return null != kiwiDialg ? kiwiDialg : super.onCreateDialog(id);
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		Dialog kiwiDialg = Kiwi.onCreateDialog(this, id);
		return null != kiwiDialg ? kiwiDialg : super.onCreateDialog(id, args);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.movie_menu, menu);
		return true;
	} 	

	@Override
	public void onDestroy() {
		onDestroyMovieView();
		Kiwi.onDestroy(this);
	}

	@Override
	public void onNewIntent(Intent intent){
		// Only the intent is replaced; the screen reloads later in onRestart if the new
		// title_field differs.
		super.onNewIntent(intent);
		// Update intent of this activity
		setIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Refresh rebuilds the whole screen through initialize; clean removes the stored series
		// for this movie.
		switch (item.getItemId()) {
		case R.id.refreshItem:
			initialize();
			break;
		case R.id.aboutItem:
			DialogHelper.showAboutDialog(this);
			break;
		case R.id.settingsItem:
			startActivity(new Intent(this,
					Preferences.class));
			break;
		case R.id.cleanItem:
			cleanSeries(movie);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		Kiwi.onPause(this);
	}

	@Override
	public void onRestart() {
		try {
			super.onRestart();
			Intent mIntent;
			// Reinitializes only when the intent's title_field differs from the shown movie's
			// title. Missing extras or a missing title leave the screen as it is.
			if (!this.isFinishing() && (mIntent = getIntent())!=null) {
				Bundle extras = mIntent.getExtras();
				if (null!=extras) {
					String title_field = extras.getString("title_field");
					if (null!=movie && null!=title_field) {
						if (!title_field.equals(movie.getTitle())) {
							initialize();
						} else {
							Log.i(TAG, "do nothing");
						}
					}
				}
			}

		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Kiwi.onResume(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		Kiwi.onStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		Kiwi.onStop(this);
	}
}
