/*
 * Shows one movie in a swipeable set of tabs and loads its details in the background. The movie
 * link comes from the html_links extra or, failing that, from the incoming URI, which must contain
 * a known source string or the random view is started instead. loadContent rebuilds the action bar
 * and pager, and then loadMovieData fetches details through the provider that the app's item
 * factory resolves for the link. A single Movie object is filled in place, and tabs register
 * listeners through addMovieListener. Menu items reopen the movie, clean its series, or open
 * settings or about.
 */
package com.video.grabber.mix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.model.Movie;
import by.oblenex.grabber.mix.provider.BaseProvider;
import by.oblenex.grabber.mix.update.MovieOpener;
import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.types.MovieTab;
import by.oblenex.grabber.mix.parser.FeedParser;

import com.amazon.android.Kiwi;
import com.markupartist.android.widget.ActionBar;
import com.video.grabber.mix.GrabVideoApplication;
import com.video.grabber.mix.R;
import com.video.grabber.mix.dialog.DialogHelper;
import com.viewpagerindicator.TitlePageIndicator;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ScreenSlideMovieActivity extends FragmentActivity {

    final static String TAG = ScreenSlideMovieActivity.class.getSimpleName();

    GrabVideoApplication app;

    /**
     * Set to this activity in loadContent; openMovie builds its intents with it.
     */
    Context context;

    ActionBar actionBar;

    private ViewPager viewPager;

    private MovieTabsAdapter pagerAdapter;

    /**
     * Set through setReturnResult; when it is true, back hands the movie link to the caller.
     */
    private boolean returnResult = false;

    /**
     * Starting quality, which loadMovieData replaces with the "qualities" preference; a
     * non-numeric preference keeps the previous value.
     */
    private int quality = 480;

    /**
     * Holds listeners registered through addMovieListener. They stay for a reload, as the tabs that
     * registered them stay.
     */
    List<MovieSelectListener> movieListeners = new ArrayList();

    /**
     * Derives the movie link from a URI and stores it on the movie, or starts the random view and
     * returns null. Series and links are cleared first, so loadMovieData finds no links and
     * fetches again. If the URI has a '=', the text between the first and second '=' is
     * URL-decoded and cut at its first '&'; otherwise the whole URI is used. For example,
     * ?u=A%26p%3D2 decodes to A&p=2 and yields A. A null URI, or one with no path segments, also
     * gives null.
     */
    private String loadMovieFromUri(final Uri uri) {
        String movieDetailsLink = null;
        if (uri != null) {
            movie.setSeries(null);
            movie.setLinks(null);
            // The accepted sources come from a resource array, so changing them needs no code
            // change.
            final String[] knownSources = getResources().getStringArray(R.array.knownSourses);
            List<String> uriPath = uri.getPathSegments();
            if (uriPath != null && uriPath.size() > 0) {
                final String movieLink = uri.toString();
                if (movieLink.indexOf("=") != -1) {
                    final String[] components = movieLink.split("=");
                    if (components != null && components.length > 1) {
                        try {
                            final String encodedKey = components[1];
                            final String decodedKey = URLDecoder.decode(encodedKey, "UTF-8");
                            int paramsStart = decodedKey.indexOf("&");
                            if (paramsStart != -1) {
                                movieDetailsLink = decodedKey.substring(0, paramsStart);
                            } else {
                                movieDetailsLink = decodedKey;
                            }
                        } catch (UnsupportedEncodingException e) {
                            Log.e(TAG, e.toString());
                        }
                    }
                } else {
                    movieDetailsLink = movieLink;
                }
                if (movieDetailsLink != null) {
                    boolean urlKnown = false;
                    // This is a substring match, so a known source anywhere in the link, even in
                    // its query, counts.
                    for (final String knownSource : knownSources) {
                        if (movieDetailsLink.indexOf(knownSource) != -1) {
                            urlKnown = true;
                            break;
                        }
                    }

                    if (!urlKnown) movieDetailsLink = null;
                }
            }
        }
        // Null here means no usable link: the random view is started, but this activity is not
        // finished.
        if (movieDetailsLink == null) startActivity(RandomView.createIntent(this)); else movie.setLink(movieDetailsLink);
        return movieDetailsLink;
    }

    /**
     * Acts on the movie's state. A non-playable movie with a link opens this screen again with the
     * movie's fields as extras, and a playable one with a link goes to MovieOpener. A COMMENTS
     * entry with a quality value shows that value as a description. Anything else, including null,
     * does nothing.
     */
    final void openMovie(final Movie movie) {
        if (movie != null) {
            try {
                if (!movie.isPlayable() && movie.getLink() != null) {
                    final Intent movieIntent = new Intent(context, ScreenSlideMovieActivity.class);
                    movieIntent.putExtra("title_field", movie.getTitle());
                    if (movie.getListType() != null) movieIntent.putExtra("movie_type", movie.getListType().ordinal());
                    movieIntent.putExtra("movie_description", movie.getDescription());
                    movieIntent.putExtra("movie_additional_info", movie.getAdditionalInfo());
                    movieIntent.putExtra("html_links", movie.getLink());
                    movieIntent.putExtra("image_link", movie.getImageLink());
                    movieIntent.putExtra("movie_quality", movie.getQuality());
                    movieIntent.putExtra("movie_count_sries", movie.getSeriesCount());
                    movieIntent.putExtra("movie_year", movie.getYear());
                    movieIntent.putExtra("is_new", movie.isNew());
                    movieIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(movieIntent);
                } else if (movie.isPlayable() && movie.getLink() != null) {
                    final MovieOpener movieOpener = new MovieOpener(context, movie);
                    movieOpener.open();
                } else if (movie.getListType() != null && ListType.COMMENTS.equals(movie.getListType()) && movie.getQuality() != null) {
                    final Intent descriptionIntent = new Intent(this, DescriptionActivity.class);
                    // The quality value, not the description, is sent as movie_description here.
                    descriptionIntent.putExtra("movie_description", movie.getQuality());
                    startActivity(descriptionIntent);
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
    }

    /**
     * Actions are cleared first, because loadContent can run again from onRestart and would
     * otherwise add them twice. Home starts the random view.
     */
    private void setupActionBar() {
        if (actionBar != null) {
            actionBar.removeAllActions();
            actionBar.setHomeAction(new com.markupartist.android.widget.IntentAction(this, RandomView.createIntent(this), R.drawable.ic_title_home_default));
            actionBar.addAction(new ShareAction(this));
            actionBar.addAction(new SearchAction(this));
            actionBar.addAction(new MoreMenuAction(this));
        }
    }

    /**
     * Runs a CLEAN_SERIES database task for the movie over all list types; a movie without a link
     * is ignored.
     */
    private void cleanSeries(final Movie movie) {
        try {
            if (movie != null && movie.getLink() != null) {
                final ScreenSlideLoadTask screenSlideLoadTask = new ScreenSlideLoadTask(this, this, DbAction.CLEAN_SERIES, ListType.ALL, true, movie);
                screenSlideLoadTask.execute(movie);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * This is the one Movie the screen shows. It is final, so another movie is loaded by resetting
     * its fields in place, and listeners and tasks keep pointing at the same object.
     */
    final Movie movie = new Movie();

    /**
     * Rebuilds the action bar and pager, then loads the data. A failure is only logged, and the
     * screen stays as it was.
     */
    private void loadContent() {
        try {
            context = this;
            setupActionBar();
            setupPager();
            loadMovieData();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * The link comes from the html_links extra, or else from the intent URI; the quality
     * preference is read only when a fetch will happen.
     */
    private void loadMovieData() {
        String movieDetailsLink = null;
        final Bundle extras = getIntent().getExtras();
        // Both branches can fall back to the URI, which may start the random view.
        if (extras != null) {
            Log.e(ScreenSlideMovieActivity.TAG, "has extras");
            movieDetailsLink = extras.getString("html_links");
            if (movieDetailsLink == null) movieDetailsLink = loadMovieFromUri(getIntent().getData());
        } else {
            movieDetailsLink = loadMovieFromUri(getIntent().getData());
        }
        // A fetch happens while the movie has no links yet or the link is another movie's (a new
        // intent). Otherwise only the title is refreshed.
        if (movie.getLinks() == null || (movie.getLinks() != null && movie.getLinks().size() == 0)
                || (movieDetailsLink != null && !movieDetailsLink.equals(movie.getLink()))) {
            if (movieDetailsLink != null) {
                final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // The preference is stored as a string; its default "480" matches the field's
                // starting value.
                final String movieQuality = sharedPreferences.getString("qualities", "480");
                if (movieQuality != null && FeedParser.isDigits(movieQuality)) {
                    quality = Integer.parseInt(movieQuality);
                }
                // Another movie: its title from the extras, its details from its page (which fills
                // only what is missing), not the last movie's.
                if (movie.getLink() != null && !movieDetailsLink.equals(movie.getLink())) {
                    movie.setTitle(extras.getString("title_field"));
                    movie.setDescription(null);
                    movie.setImageLink(null);
                    movie.setYear(null);
                    movie.setActors(null);
                }
                movie.setLink(movieDetailsLink);
                // A resolver link is made for the details URL; if it has no provider, nothing is
                // fetched and the screen keeps its current data.
                final Link target = app.getItemFactory().createResolver(movieDetailsLink, null, false);
                final BaseProvider provider = target.getProvider();
                if (provider != null) {
                    final ScreenSlideMovieTask loadMediaInfoTask = new ScreenSlideMovieTask(this, movie, provider, quality, this);
                    loadMediaInfoTask.execute(target);
                }
            }
        } else {
            if (actionBar != null) actionBar.setTitle(movie.getTitle());
        }
    }

    /**
     * Returns to the MAIN tab on every loadContent, then attaches the title indicator to the
     * pager.
     */
    private void setupPager() {
        if (viewPager != null) {
            viewPager.setCurrentItem(MovieTab.MAIN.ordinal());
            final TitlePageIndicator titleIndicator = (TitlePageIndicator) findViewById(R.id.titles);
            if (titleIndicator != null) {
                titleIndicator.setViewPager(viewPager);
            }
        }
    }

    /**
     * The layout, pager and adapter are set up before loadContent, because setupPager and the tabs
     * need them. Any exception is only logged, which can leave the screen partly built.
     */
    private void onCreateScreenSlideMovieActivity(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.base_screen_slider);
            app = (GrabVideoApplication) getApplication();
            actionBar = (ActionBar) findViewById(R.id.actionbar);
            final Bundle extras = getIntent().getExtras();
            if (extras != null) {
                String movieTitle = extras.getString("title_field");
                if (actionBar != null && movieTitle != null && movieTitle.length() > 0) {
                    actionBar.setTitle(movieTitle);
                    movie.setTitle(movieTitle);
                }
            }
            viewPager = (ViewPager) findViewById(R.id.pager);
            pagerAdapter = new MovieTabsAdapter(this, getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            // Keeps up to three pages on each side alive, so the tab fragments are not destroyed
            // while the user swipes.
            viewPager.setOffscreenPageLimit(3);

            final TextView infoView = (TextView) findViewById(R.id.infoText);
            if (infoView != null) infoView.setVisibility(View.GONE);

            loadContent();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public void addMovieListener(MovieSelectListener listener) {
        movieListeners.add(listener);
        // A tab made after the movie has loaded (the pager makes the last one on the first swipe)
        // gets it at once.
        if (movie.getLinks() != null) listener.onMovieLoaded(movie);
    }

    public void setReturnResult(boolean value) {
        this.returnResult = value;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Kiwi gets the result first; only results it does not consume reach the default handling.
        if (!Kiwi.onActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The link is returned with RESULT_CANCELED, so a caller has to read html_links from
            // the data even on a cancel result.
            if (returnResult && movie != null && movie.getLink() != null) {
                final Intent data = new Intent();
                data.putExtra("html_links", movie.getLink());
                setResult(Activity.RESULT_CANCELED, data);
            }
            super.onBackPressed();
            finish();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The helper calls super.onCreate itself, so Kiwi.onCreate runs after the whole screen is
        // set up.
        onCreateScreenSlideMovieActivity(savedInstanceState);
        Kiwi.onCreate(this, true);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Kiwi may supply the dialog for this id; null falls through to the default dialog.
        final Dialog dialog = Kiwi.onCreateDialog(this, id);
        return dialog != null ? dialog : super.onCreateDialog(id);
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        final Dialog dialog = Kiwi.onCreateDialog(this, id);
        return dialog != null ? dialog : super.onCreateDialog(id, args);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.movie_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Kiwi.onDestroy(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls, as in onRestart and loadMovieData, see the new
        // extras.
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // Refresh goes through openMovie, which starts this screen again with the movie's
            // extras when the movie is non-playable and has a link.
            case R.id.refreshItem:
                openMovie(movie);
                result = true;
                break;
            case R.id.aboutItem:
                DialogHelper.showAboutDialog(this);
                result = true;
                break;
            case R.id.settingsItem:
                Intent settingsIntent = new Intent(this, Preferences.class);
                startActivity(settingsIntent);
                result = true;
                break;
            case R.id.cleanItem:
                cleanSeries(movie);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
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
            if (!isFinishing() && getIntent() != null) {
                final Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    final String movieTitle = extras.getString("title_field");
                    // Content reloads when title_field is missing or differs from the shown
                    // movie's title; an intent without extras leaves the screen alone.
                    if (movie != null && movieTitle != null) {
                        if (!movieTitle.equals(movie.getTitle())) {
                            loadContent();
                        } else {
                            Log.i(TAG, "do nothing");
                        }
                    } else {
                        loadContent();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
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
