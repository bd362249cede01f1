/*
 * Lists the series of one movie and carries a chosen series through link resolution to playback.
 * loadMovie fills the list through showLinks and showSeries, or starts LinksTask from the
 * activity's intent. The listener and task classes made here receive the fragment and call back
 * into its package-private methods. openLink, handleLink and loadMovieLink branch on LinkType
 * until a link ends in playMovie, openWebPlayer, a captcha dialog or a toast. Pages that must run
 * script are loaded into a hidden WebView, and its HTMLOUT bridge feeds the result back into
 * parseHtml or openLink. The fragment is retained and keeps rootView, adapter, catalog and quality
 * across re-creation, and onCreateView must run before methods that use them.
 */
package com.video.grabber.mix.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import by.oblenex.grabber.mix.component.FullscreenChromeClient;
import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.types.LinkType;
import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.model.Catalog;
import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.model.Movie;
import by.oblenex.grabber.mix.model.Seria;
import by.oblenex.grabber.mix.provider.BaseProvider;
import by.oblenex.grabber.mix.provider.LinkHelper;
import by.oblenex.grabber.mix.parser.FeedParser;
import by.oblenex.grabber.mix.parser.HttpClient;
import by.oblenex.grabber.mix.parser.StreamReader;
import by.oblenex.grabber.mix.update.AsyncLoadTask;
import by.oblenex.grabber.mix.update.ImageLoader;

import com.video.grabber.mix.GrabVideoApplication;
import com.video.grabber.mix.R;
import com.video.grabber.mix.adapter.SeriaAdapter;
import com.video.grabber.mix.activity.ScreenSlideMovieActivity;
import com.video.grabber.mix.activity.WebPlayerActivity;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows the series of a movie and opens the links of the selected series.
 */
public class SeriesFragment extends Fragment {
    /**
     * Also used as the log tag by CustomJavaScriptInterface.
     */
    static final String TAG = SeriesFragment.class.getSimpleName();

    private Activity mActivity;

    /**
     * Adapter of the main series list, set by initListView; because the instance is retained it
     * survives activity re-creation, and onCreateView rebuilds the list from it.
     */
    SeriaAdapter adapter;

    private TextView tvEmpty;

    private ViewGroup rootView;

    private ListView listView;

    /**
     * Movie whose series are shown; set by setMovie, or replaced by an empty Movie in loadMovie
     * when that method gets null.
     */
    Movie movie;

    /**
     * The hidden WebView of the last loadInWebView call; stopWebView stops it through
     * StopWebViewRunnable.
     */
    WebView webView;

    FullscreenChromeClient chromeClient;

    Seria selectedSeria;

    Seria pendingSeria;

    private LinearLayout vEpisodes;

    private GrabVideoApplication app;

    /**
     * Link factory taken from the application; createLink and createResolver build the links this
     * fragment hands to its tasks.
     */
    Catalog catalog;

    /**
     * Boxed so onCreateView can fall back to true on null; when false, openSeria always opens the
     * web player.
     */
    private Boolean getMediaUrl = true;

    /**
     * Preferred quality from the "qualities" preference, passed to LinkHelper.parseLink and
     * LinksTask.
     */
    int quality = 480;

    // The season whose episode link SeriesSearchTask looks up; no screen picks one, so 0 (the first).
    int season;

    /**
     * Inflate the view and set up the UI components.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle icicle) {
        // The view is inflated only once; later calls return the kept rootView, because
        // setRetainInstance keeps this instance and its fields across activity re-creation.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(
                    R.layout.series_fragment, container, false);

            try {
                setRetainInstance(true);

                mActivity = getActivity();

                // A movie-selection callback is registered only under a ScreenSlideMovieActivity
                // host.
                if (mActivity instanceof ScreenSlideMovieActivity) {
                    ((ScreenSlideMovieActivity) mActivity).addMovieListener(new SeriesMovieSelectedCallback(this));
                }

                app = (GrabVideoApplication) mActivity.getApplication();
                catalog = app.getItemFactory();

                tvEmpty = (TextView) rootView.findViewById(R.id.emptyResult);

                vEpisodes = (LinearLayout) rootView.findViewById(R.id.movieEpisodes);

                SharedPreferences prefs = PreferenceManager
                        .getDefaultSharedPreferences(mActivity.getApplicationContext());

                // Example: a stored "720" sets quality to 720, while a value with any non-digit
                // keeps the default 480.
                String sQuality = prefs.getString("qualities", "480");

                if (sQuality != null && FeedParser.isDigits(sQuality)) {
                    quality = Integer.parseInt(sQuality);
                }

                getMediaUrl = prefs.getBoolean("get_media_url", true);

                if (getMediaUrl == null) {
                    getMediaUrl = true;
                }

                // Rebuilds the list from the retained adapter's items, so a re-created view shows
                // the series loaded before.
                if (adapter != null && adapter.getSeriaList() != null
                        && adapter.getSeriaList().size() > 0) {
                    initListView(adapter.getSeriaList());
                }

            } catch (Exception ex) {
                // A failure is only logged, and the fields after the failing step keep their old
                // values.
                Log.e(TAG, ex.toString());
            }
        }
        // The pager adds a page again after dropping it; the kept view must leave its old wrapper.
        if (rootView.getParent() != null) ((ViewGroup) rootView.getParent()).removeView(rootView);

        return rootView;
    }

    /**
     * Called from the bridge with the HTML a page produced. LinkHelper.parseLink decides the
     * result type, and this method plays a movie, starts a playlist task or starts a movie-link
     * task. Other types and a null result are dropped without feedback.
     */
    void parseHtml(String htmlResult, String url) {

        try {
            Link htmlLink = LinkHelper.parseLink(url, htmlResult, quality, catalog);

            if (htmlLink != null) {

                if (LinkType.MOVIE.equals(htmlLink.getType())) {
                    playMovie(htmlLink.getUrl());
                } else if (LinkType.XML.equals(htmlLink.getType())) {
                    loadPlaylist(htmlLink);
                } else if (LinkType.PROVIDER_DATA.equals(htmlLink.getType())) {
                    loadMovieLink(htmlLink, false);
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
    }

    /**
     * Provider and HTML links are resolved in LinkResolveTask first, provider data goes straight
     * to MovieLinkTask with autoplay, and any other type goes to handleLink as coming from a links
     * page. A null link or type shows a short toast.
     */
    void openLink(Link link) {

        if (link != null && link.getType() != null) {

            if (link.getType().equals(LinkType.PROVIDER_LINK)
                    || link.getType().equals(LinkType.HTML)) {

                new LinkResolveTask(this, getActivity(), true, link)
                        .execute(link);
            } else if (LinkType.PROVIDER_DATA.equals(link.getType())) {

                loadMovieLink(link, true);
            } else {
                handleLink(link, true);
            }
        } else {
            Toast.makeText(getActivity(), "Ups..", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * The bound list's adapter becomes the fragment's adapter, so showSeries and getSeries later
     * work on this list.
     */
    void initListView(List seriesList) {

        listView = createListView(seriesList, R.id.series);

        if (listView != null && listView.getAdapter() != null
                && (listView.getAdapter() instanceof SeriaAdapter)) {
            adapter = (SeriaAdapter) listView.getAdapter();
        }
    }

    /**
     * Nothing is marked when either the adapter or the items are null.
     */
    void updateAdapter(SeriaAdapter adapter, List items) {
        if (adapter != null && items != null) {
            adapter.markWatched(items);
        }
    }

    /**
     * Inserts the movie into the database list of listType through AsyncLoadTask; errors while
     * starting the task are only logged.
     */
    void saveMovie(Movie movie, ListType listType) {
        try {
            new AsyncLoadTask(getActivity(), DbAction.INSERT,
                    listType, false).execute(movie);
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
    }

    /**
     * Queries the series stored under the movie's base link and hands the given adapter to
     * SingleResultTask; nothing is queried until movie is set.
     */
    private void loadViewedSeries(SeriaAdapter adapter) {
        try {
            if (adapter != null && movie != null) {
                new SingleResultTask(this, getActivity(),
                        DbAction.SELECT_SERIES_BY_BASE_LINK, ListType.ALL,
                        false, adapter).execute(movie);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
    }

    /**
     * Builds a link from the URL with catalog, which onCreateView must have set, and loads it in
     * SeriesLinkTask.
     */
    void loadSeriesLinks(String url) {

        new SeriesLinkTask(this, getActivity(), true)
                .execute(catalog.createLink(url, null));
    }

    private void loadPlaylist(Link htmlLink) {

        if (htmlLink != null) {

            new PlaylistResponseTask(this, getActivity(), true,
                    htmlLink).execute(htmlLink);
        }
    }

    /**
     * Turns an embed link of these hosts into the link of its page.
     */
    void fixEmbedLink(Link link) {

        if (link != null) {

            String url = null;
            if (link.getUrl() != null && link.getUrl().length() > 0) {
                url = link.getUrl();
            }

            if (url != null) {

                // Only URLs of these two hosts are rewritten, and the original URL is saved as the
                // source URL first.
                if (url.indexOf("vidbux.com") != -1
                        || url.indexOf("vidxden.com") != -1) {

                    try {
                        link.setSourceUrl(url);

                        URL tmpUrl = new URL(url);

                        String[] tmp = tmpUrl.getFile().split("-");

                        // A path without "-" leaves the URL unchanged, although the source URL has
                        // already been overwritten.
                        if (tmp != null && tmp.length > 1) {
                            link.setUrl(tmpUrl.getProtocol() + "://"
                                    + tmpUrl.getHost() + "/" + tmp[1]);
                        }
                    } catch (MalformedURLException mfe) {
                        Log.e(TAG, mfe.toString());
                    }
                }
            }
        }
    }

    /**
     * Runs SeriesSearchTask for the link; openSeria calls it for listed host icons when the value
     * is a link.
     */
    final void loadEkrankaLink(Link link) {

        if (link != null) {

            // start new task
            new SeriesSearchTask(this, getActivity(), true, link).execute(link);
        }
    }

    /**
     * Playlist-like types load a playlist, flash movies open the web player, plain movies play
     * externally, captchas open a dialog, packed or page data run in the hidden WebView, and fail
     * links show their title.
     */
    void handleLink(Link link, boolean linksPage) {
        if (link != null) {

            if (LinkType.JSON.equals(link.getType())
                    || LinkType.YOU_TUBE_PLAY_LIST.equals(link.getType())
                    || LinkType.XML.equals(link.getType())
                    || LinkType.URL_TO_TXT.equals(link.getType())) {

                loadPlaylist(link);

            } else if (LinkType.MOVIE_BY_FLASH.equals(link.getType())) {

                openWebPlayer(link.getUrl(), true);

            } else if (LinkType.MOVIE.equals(link.getType())) {

                playMovie(link.getUrl());

            } else if (LinkType.CAPTCHA_VIEW.equals(link.getType())) {

                showCaptcha(link);

            } else if (LinkType.SCRIPT_PACKED_DATA.equals(link.getType())
                    || LinkType.FILMSHOW_DATA.equals(link.getType())) {

                loadInWebView(link);

            } else if (LinkType.FAIL_LINK.equals(link.getType())) {

                if (link.getTitle() != null) {
                    Toast.makeText(getActivity(), link.getTitle(), Toast.LENGTH_SHORT)
                            .show();
                }

            } else if (linksPage
                    && link.getUrl() != null
                    && (link.getUrl().indexOf("videozed.net") != -1
                    || link.getUrl().indexOf("putlocker.com") != -1
                    || link.getUrl().indexOf("donevideo.com") != -1
                    || link.getUrl().indexOf("flashx.tv") != -1
                    || link.getUrl().indexOf("monsteruploads.eu") != -1 || link
                    .getUrl().indexOf("clicktoview.org") != -1)) {

                // Links on one of the listed hosts are passed to loadMovieLink, but only when they
                // come from a links page.
                loadMovieLink(link, false);

            } else {
                // Unknown types, and listed-host links when linksPage is false, end in a short
                // toast.
                Toast.makeText(getActivity(), "Ups..", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * MovieLinkTask is started only for provider data or provider links; autoPlay is passed
     * through to the task.
     */
    void loadMovieLink(Link providerLink, boolean autoPlay) {
        if (providerLink != null
                && (LinkType.PROVIDER_DATA.equals(providerLink.getType()) || LinkType.PROVIDER_LINK
                .equals(providerLink.getType()))) {

            // start new task
            new MovieLinkTask(this, getActivity(), true, providerLink,
                    autoPlay).execute(providerLink);
        }
    }

    /**
     * Runs a link's script or page in a new WebView inside the episodes layout, where it can work
     * unseen and report through the HTMLOUT bridge and PackedDataWebViewClient.
     */
    private void loadInWebView(Link link) {

        // Asks for the previous WebView to stop before the field is overwritten with a new one.
        stopWebView();

        if (link != null) {
            webView = new WebView(getActivity());

            // At 1x1 pixels the view stays in the layout and loads its page while being
            // practically invisible.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, 1);
            vEpisodes.addView(webView, lp);

            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setAllowFileAccess(false);
            webSettings.setUserAgentString(HttpClient.getInstance().getUserAgent());
            webSettings.setDefaultTextEncodingName("UTF-8");
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setPluginState(WebSettings.PluginState.OFF);

            // below API 17 the page's script reaches any method of the bridge by reflection
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Page script reaches CustomJavaScriptInterface under the name HTMLOUT; below API
                // 17 no bridge is added, so such pages have no way to report back.
                webView.addJavascriptInterface(new CustomJavaScriptInterface(this, link),
                        "HTMLOUT");
            }

            // The chrome client gets the layout as well as the view, since it is built from both.
            chromeClient = new FullscreenChromeClient(vEpisodes, webView);
            webView.setWebChromeClient(chromeClient);

            webView.setWebViewClient(new PackedDataWebViewClient(this, link));

            if (link.getType() != null
                    && (link.getType().equals(LinkType.SCRIPT_PACKED_DATA) || LinkType.FILMSHOW_DATA
                    .equals(link.getType()))) {

                // For packed script, the asset unpack.html serves as a template: its {0}
                // placeholder is replaced by the script, and the link's data becomes that whole
                // page. If the asset cannot be read, the raw script stays as the data.
                if (link.getType().equals(LinkType.SCRIPT_PACKED_DATA)) {

                    try {
                        String template = StreamReader.readString(getActivity().getAssets()
                                .open("unpack.html"));

                        template = template.replace("{0}", link.getData());

                        link.setData(template);
                    } catch (IOException ioe) {
                        Log.e(TAG, ioe.toString(), ioe);
                    }
                }

                if (link.getData() != null) {
                    // taken as it is, so '%' and '#' in a script or page stay
                    webView.loadDataWithBaseURL(null, link.getData(), "text/html",
                            "UTF-8", null);
                } else {
                    Toast.makeText(getActivity(), "Ups..",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                webView.loadUrl(link.getUrl());
            }
        }
    }

    /**
     * An image captcha is shown in a dialog with a code field, and CodeDialogListener gets the
     * field and the link on OK. A link with only a page URL shows the captcha page instead, and a
     * link with neither does nothing.
     */
    private void showCaptcha(Link htmlLink) {
        if (htmlLink != null) {
            if (htmlLink.getCaptchaImageUrl() != null) {
                LayoutInflater li = (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                final View view = li.inflate(R.layout.captcha_img,
                        (ViewGroup) rootView.findViewById(R.id.layout_root_captcha));
                TextView text = (TextView) view.findViewById(R.id.text);
                text.setText("Enter captcha code");

                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setView(view);

                ImageView iv = (ImageView) view
                        .findViewById(R.id.image_captcha);
                final EditText etCode = (EditText) view
                        .findViewById(R.id.captcha_code);

                iv.setTag(htmlLink.getCaptchaImageUrl());
                ImageLoader.INSTANCE.displayImage(htmlLink.getCaptchaImageUrl(), iv);

                alert.setPositiveButton(R.string.ok, new CodeDialogListener(this, etCode, htmlLink))
                        .setNegativeButton(R.string.cancle_btn, null);
                alert.create().show();
            } else if (htmlLink.getCaptchaPageUrl() != null) {
                showWebCaptcha(htmlLink);
            }
        }
    }

    /**
     * Shows the captcha page in a dialog together with a field for the code.
     */
    private void showWebCaptcha(Link captchaLink) {

        LayoutInflater li = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        View captchaView = li
                .inflate(R.layout.captcha_web, (ViewGroup) rootView.findViewById(R.id.layout_web_captcha));

        WebView wvCaptcha = (WebView) captchaView
                .findViewById(R.id.web_captcha);

        WebSettings webSettings = wvCaptcha.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUserAgentString(HttpClient.getInstance().getUserAgent());
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.OFF);

        // The captcha page gets the same HTMLOUT bridge, built on the captcha link, so its script
        // can call back into this fragment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wvCaptcha.addJavascriptInterface(new CustomJavaScriptInterface(this, captchaLink),
                    "HTMLOUT");
        }
        wvCaptcha.setWebChromeClient(new FullscreenChromeClient(
                vEpisodes, wvCaptcha));

        wvCaptcha.setWebViewClient(new CaptchaPageClient(this));
        wvCaptcha.loadUrl(captchaLink.getCaptchaPageUrl());

        final EditText etCode = (EditText) captchaView
                .findViewById(R.id.captcha_code);

        alert.setView(captchaView);
        // RecaptchaDialogListener gets the code field and the captcha link when OK is pressed;
        // Cancel just closes the dialog.
        alert.setPositiveButton(R.string.ok, new RecaptchaDialogListener(this, etCode, captchaLink))
                .setNegativeButton(R.string.cancle_btn, null);
        alert.create().show();
    }

    /**
     * Stopping is posted to the UI thread because callers such as playMovie can run on the bridge
     * thread, and WebView calls belong on the UI thread.
     */
    private void stopWebView() {
        if (webView != null) {
            getActivity().runOnUiThread(new StopWebViewRunnable(this));
        }
    }

    /**
     * Stops the hidden WebView, hands the URL to an external player through ACTION_VIEW, and then
     * records history. Failures, such as no app for the intent, are only logged.
     */
    void playMovie(String movieUrl) {
        try {

            stopWebView();

            if (movieUrl != null) {

                Log.i(TAG, movieUrl);

                Intent intent = new Intent(Intent.ACTION_VIEW);

                Uri uri = Uri.parse(movieUrl);

                if (movieUrl.startsWith("rtmp")) {
                    intent.setData(uri);
                } else {
                    intent.setDataAndType(uri, "video/*");
                }

                startActivity(intent);

                updateHistory();
            } else {
                Toast.makeText(getActivity(), "Ups..", Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
    }

    /**
     * Only provider-link series are loaded: a resolver link is built for the series URL, and
     * ProvidersLoader runs with it and the series. Other types, and a detached fragment, do
     * nothing.
     */
    void loadSeriaProviders(Seria seria) {

        if (seria != null && seria.getType() != null && getActivity() != null) {

            if (LinkType.PROVIDER_LINK.equals(seria.getType())) {

                Link providerLink = catalog.createResolver(seria.getUrl(), null,
                        true);

                new ProvidersLoader(this, getActivity(), true, providerLink, seria)
                        .execute(providerLink);
            }
        }
    }

    /**
     * Acts on the first item only: a text link loads series links, a movie plays, a fail link
     * shows its title, and any other type shows a toast. That item's type must be non-null.
     */
    void playFirstSeria(List items) {

        if (items != null && items.size() > 0) {

            Seria seria = (Seria) items.get(0);

            if (seria.getType().equals(LinkType.URL_TO_TXT)) {

                loadSeriesLinks(seria.getUrl());

            } else if (seria.getType().equals(LinkType.MOVIE)) {

                playMovie(seria.getUrl());

            } else if (seria.getType().equals(LinkType.FAIL_LINK)) {

                Toast.makeText(getActivity(), seria.getTitle() == null ? "Ups.." : seria.getTitle(),
                        Toast.LENGTH_LONG).show();

            } else {

                Toast.makeText(getActivity(), "Ups..",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The episodes get their own list view and adapter, separate from the main adapter, and that
     * adapter is passed to loadViewedSeries; a null episode list gives an empty dialog list.
     */
    void showEpisodesDialog(Seria seria, List episodes) {
        if (seria != null) {
            try {
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setIcon(R.drawable.ic_launcher);
                alert.setTitle(seria.getTitle());

                ListView episodesView = createListView(episodes, null);
                loadViewedSeries((SeriaAdapter) episodesView.getAdapter());

                alert.setView(episodesView);
                alert.setCancelable(true);
                alert.setNegativeButton(R.string.close, null);
                alert.create().show();
            } catch (Exception ex) {
                Toast.makeText(getActivity(), "Ups..", Toast.LENGTH_SHORT)
                        .show();
                Log.e(TAG, ex.toString());
            }
        }
    }

    /**
     * Starts one EpisodesLoader, with position and seria, for each LINK_TO_EPISODES entry, so
     * several such links start several tasks. Every item is cast to Link.
     */
    void loadEpisodes(Seria seria, List series, Integer position) {
        try {
            if (getActivity() != null) {

                for (Object item : series) {
                    Link episodesLink = (Link) item;

                    if (episodesLink != null && episodesLink.getType() != null
                            && LinkType.LINK_TO_EPISODES.equals(episodesLink.getType())) {
                        // load episodes list if exist
                        new EpisodesLoader(this, getActivity(), true, episodesLink,
                                position, seria).execute(episodesLink);
                    }
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
    }

    /**
     * JSON and XML links are fetched by ParsedListTask, and every other typed link is copied field
     * by field into a Seria row. Null links or types are skipped, and showSeries runs only if at
     * least one row was built.
     */
    void showLinks(List series) {
        try {

            if (getActivity() != null) {

                List seriesList = new ArrayList();

                for (Object item : series) {
                    Link link = (Link) item;

                    if (link != null && link.getType() != null) {

                        if (LinkType.JSON.equals(link.getType())
                                || LinkType.XML.equals(link.getType())) {
                            // load list if exist
                            new ParsedListTask(this, getActivity(), true, link)
                                    .execute(link);
                        } else {
                            Seria seria = new Seria();
                            seria.setTitle(link.getTitle());
                            seria.setImage(link.getImage());
                            seria.setInfo(link.getInfo());
                            seria.setSourceUrl(link.getSourceUrl());
                            seria.setUrl(link.getUrl());
                            seria.setData(link.getData());
                            seria.setDetails(link.getDetails());
                            seria.setType(link.getType());
                            seriesList.add(seria);
                        }

                    }
                }

                if (seriesList != null && !seriesList.isEmpty()) {
                    showSeries(seriesList, null);
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
    }

    /**
     * Adds rows to the main adapter at position, or with a null position as a full load. A single
     * fail row shows its title in the empty view instead of being added. Needs movie and adapter
     * set.
     */
    void showSeries(List series, Integer position) {
        if (movie != null && adapter != null && series != null) {

            if (series.size() == 1
                    && LinkType.FAIL_LINK.equals(((Seria) series.get(0)).getType())) {

                showEmpty(((Seria) series.get(0)).getTitle() == null ? "Ups.."
                        : ((Seria) series.get(0)).getTitle());
            } else {

                adapter.addSeries(series, position);

                // Only on a full load with a stored count above 1 does the previous count go to
                // markNewItems; for example, 10 stored earlier with 12 rows now passes 10.
                if (position == null && movie.getSeriesCount() != null
                        && movie.getSeriesCount().intValue() > 1) {
                    adapter.markNewItems(movie.getSeriesCount());
                }

                loadViewedSeries(adapter);

                // The stored count then becomes the size of this batch, which the next full load
                // compares against.
                if (series != null && series.size() > 0) {
                    movie.setSeriesCount(Integer.valueOf(series.size()));
                }
            }
        }
    }

    /**
     * Used when no movie was given: the intent URL becomes the movie link, a resolver is built for
     * it, and LinksTask starts only if that resolver has a provider.
     */
    private void loadLinks(String movieUrl) {
        if (movieUrl != null) {
            movie.setLink(movieUrl);

            Link link = app.getItemFactory()
                    .createResolver(movieUrl, null, false);
            BaseProvider provider = link.getProvider();

            if (provider != null) {
                // start links load task for selected provider
                new LinksTask(this, movie, provider, quality, getActivity())
                        .execute(link);
            }
        }
    }

    /**
     * With a resource id the list from the layout is reused, otherwise a new ListView is made. A
     * null list gives an empty adapter and leaves the empty view as it is; any non-null list, even
     * an empty one, hides it. Errors are logged and the view, possibly null, is returned.
     */
    private ListView createListView(List series, Integer resource) {
        ListView result = null;
        try {

            if (resource != null) {
                result = (ListView) rootView.findViewById(resource);
            } else {
                result = new ListView(mActivity);
            }

            if (series == null) {
                series = new ArrayList();
            } else {
                hideEmpty();
            }

            SeriaAdapter adapter = new SeriaAdapter(mActivity, series);
            result.setAdapter(adapter);
            // The listener gets the adapter built here, so clicks in a dialog list act on that
            // dialog's rows.
            result.setOnItemClickListener(new SeriesItemClickListener(this, adapter));
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
        return result;
    }

    private void hideEmpty() {
        try {
            tvEmpty.setText("");
            tvEmpty.setVisibility(View.GONE);
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
    }

    /**
     * The message appears only while the main adapter is empty, and a null error shows the
     * no-items text; with no adapter yet, nothing is shown.
     */
    private void showEmpty(String error) {
        try {
            if (adapter != null && adapter.getCount() == 0) {
                if (error != null) {
                    tvEmpty.setText(error);
                } else {
                    tvEmpty.setText(R.string.no_items);
                }
                tvEmpty.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
    }

    /**
     * Tells the user the provider needs the paid version and offers a buy button for that
     * provider; errors are ignored silently.
     */
    void showProDialog(String provider) {
        try {

            AlertDialog.Builder alert = new AlertDialog.Builder(
                    getActivity());

            alert.setIcon(R.drawable.ic_launcher);
            alert.setTitle(R.string.app_name);
            alert.setMessage("Unfortunately current provider available only in the Pro version.");
            alert.setCancelable(true);

            // add close button
            alert.setNegativeButton(R.string.close, null).setPositiveButton(R.string.buy_app,
                    // add listener to button
                    new com.video.grabber.mix.activity.BuyProClickListener(getActivity(), provider));

            alert.create().show();

        } catch (Exception ex) {
        }
    }

    /**
     * History is updated for any non-empty URL. Only when getMediaUrl is on, the host icon name is
     * one of the listed names and isLink is true does the URL become an EKRANKA_LINK resolved
     * through SeriesSearchTask. Every other case opens the web player, and an empty URL shows a
     * toast.
     */
    void openSeria(String url, String hostIcon, boolean isLink) {

        if (url != null && url.length() > 0) {

            updateHistory();

            if (getMediaUrl) {

                if (hostIcon != null
                        && (hostIcon.indexOf("vkontakte.ru.gif") != -1
                        || hostIcon.indexOf("online.gif") != -1
                        || hostIcon.indexOf("kinostok.tv.gif") != -1
                        || hostIcon.indexOf("online.ua.gif") != -1
                        || hostIcon.indexOf("youtube.com.gif") != -1
                        || hostIcon.indexOf("intv.ru.gif") != -1
                        || hostIcon.indexOf("nowvideo.eu.gif") != -1
                        || hostIcon.indexOf("jampo.com.ua.gif") != -1
                        || hostIcon.indexOf("openfile.ru.gif") != -1
                        || hostIcon.indexOf("24video.net.gif") != -1
                        || hostIcon.indexOf("vidfrom.net.gif") != -1
                        || hostIcon.indexOf("video.yandex.ru.gif") != -1)) {

                    if (isLink) {
                        Link link = catalog.createLink(url, null);
                        link.setType(LinkType.EKRANKA_LINK);
                        loadEkrankaLink(link);
                    } else {
                        openWebPlayer(url, isLink);
                    }
                } else {
                    openWebPlayer(url, isLink);
                }

            } else {
                openWebPlayer(url, isLink);
            }
        } else {
            Toast.makeText(getActivity(), R.string.list_emty,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posted to the UI thread because playMovie may be called from the bridge thread.
     */
    private void updateHistory() {
        getActivity().runOnUiThread(new HistoryUpdater(this));
    }

    /**
     * Passes the value under "html_links" when it is a link and under "html_data" otherwise.
     */
    void openWebPlayer(String html, boolean isLink) {

        Intent intent = new Intent(getActivity(), WebPlayerActivity.class);
        if (isLink) {
            intent.putExtra("html_links", html);
        } else {
            intent.putExtra("html_data", html);
        }
        startActivity(intent);
    }

    /**
     * Null until a list has been bound to an adapter.
     */
    public List getSeries() {
        return adapter != null ? adapter.getSeriaList() : null;
    }

    public void setMovie(Movie m) {
        movie = m;
    }

    /**
     * With a movie, its links fill the list, or the empty text shows if it has none. With null, a
     * fresh Movie is made and its links come from the "html_links" extra of the activity's intent.
     */
    public void loadMovie(Movie m) {
        if (m != null) {
            if (m.getLinks() != null && !m.getLinks().isEmpty()) {
                hideEmpty();
                showLinks(m.getLinks());
            } else {
                showEmpty(null);
            }

        } else {
            this.movie = new Movie();

            if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
                String movieUrl = getActivity().getIntent().getExtras().getString("html_links");
                loadLinks(movieUrl);
            } else {
                showEmpty(null);
            }
        }
    }

    /**
     * Reverses the list from getSeries in place and redraws the adapter; a list of one item or
     * none is left alone.
     */
    public void reverseSeries(boolean reverse) {
        try {
            List<Seria> series = getSeries();
            if (series != null && series.size() > 1 && adapter != null) {
                if (reverse) {
                    Collections.reverse(series);
                } else {
                    Collections.reverse(series);
                }

                adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
    }

}
