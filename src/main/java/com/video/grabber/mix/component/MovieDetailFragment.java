/*
 * Shows one movie's details and reacts to user actions on them. onCreateView inflates the layout
 * once, retains the instance and calls initViews. initViews fills the shared movie field from the
 * launching intent's extras, draws text and poster, attaches click listeners and sets the bookmark
 * buttons. The listener classes hold this fragment and call its package-level methods, which start
 * database tasks, build dialogs or launch other activities. refreshMovie and setMovie replace the
 * movie later, and screen orientation picks the layout direction and weights.
 */
package com.video.grabber.mix.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import by.oblenex.grabber.mix.update.ImageLoader;
import by.oblenex.grabber.mix.model.Actor;
import by.oblenex.grabber.mix.model.BrowseType;
import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.model.MediaGroup;
import by.oblenex.grabber.mix.model.Movie;
import by.oblenex.grabber.mix.model.Seria;
import by.oblenex.grabber.mix.provider.BaseProvider;
import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.types.LinkType;
import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.parser.FeedParser;
import by.oblenex.grabber.mix.parser.HttpClient;

import com.video.grabber.mix.GrabVideoApplication;
import com.video.grabber.mix.R;
import com.video.grabber.mix.activity.DescriptionActivity;
import com.video.grabber.mix.activity.MovieListActivity;
import com.video.grabber.mix.activity.ScreenSlideMovieActivity;
import com.video.grabber.mix.activity.WebPlayerActivity;
import com.video.grabber.mix.adapter.SeriaAdapter;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MovieDetailFragment extends Fragment {
    static final String TAG = MovieDetailFragment.class.getSimpleName();
    /**
     * The portrait params use full width and weight 0, so the info block and container stack. The
     * landscape params use width 0 and weight 2, so a horizontal LinearLayout gives them width by
     * weight. These static objects are shared by every instance.
     */
    final static LinearLayout.LayoutParams movieInfoFullParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f);
    final static LinearLayout.LayoutParams movieInfoWeightParams = new LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.WRAP_CONTENT, 2.0f);
    final static LinearLayout.LayoutParams containerFullParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f);
    final static LinearLayout.LayoutParams containerWeightParams = new LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.WRAP_CONTENT, 2.0f);
    /**
     * Shared with the listener classes, which read it and change its list type; created empty in
     * onCreateView when setMovie supplied none.
     */
    Movie movie;
    private TextView descriptionView;
    private TextView providerText;
    private TextView additionalInfoText;
    private ImageButton torrentButton;
    private ImageButton actorsButton;
    private ImageButton imdbButton;
    private ImageButton removeBookmarkButton;
    private ImageButton addBookmarkButton;
    private LinearLayout mainLayout;
    private LinearLayout descriptionBox;
    private LinearLayout movieInfoLayout;
    private LinearLayout fragmentContainer;
    private ImageView newMovieImage;
    private boolean inList = false;
    private boolean isNew = false;
    SeriesFragment seriesFragment;
    /**
     * Starts from the "movie_count_sries" extra and is overwritten by the matching favorite's
     * count in updateFavoriteState.
     */
    private Integer seriesCount = 0;
    /**
     * movieDescription and imageLink hold the extras' values; refreshMovie compares new values
     * against them to decide what to redraw.
     */
    private String movieDescription;
    private String imageLink;
    /**
     * Sent to a ScreenSlideMovieActivity host as its return result on each toggle.
     */
    private boolean favoriteRemoved = false;
    List resultList;

    /**
     * Reset to the current activity on every onCreateView; the dialogs and database tasks built
     * here use it.
     */
    Context context;
    ViewGroup rootView;
    GrabVideoApplication app;
    boolean firstLoad = true;


    /**
     * Starts a CategoryDialogTask that selects all categories, with an empty MediaGroup as its
     * argument. categoryId is null when called from the add-favorite button and is the new id
     * after a category insert.
     */
    final void loadMovieCategories(Movie movie, Integer categoryId){
        CategoryDialogTask dialogTask = new CategoryDialogTask(this, context, DbAction.SELECT_ALL_CATEGORIES, true, categoryId, movie);
        dialogTask.execute(new MediaGroup());
    }


    /**
     * Opens DescriptionActivity with the text under "movie_description"; a null description opens
     * nothing.
     */
    void openDescription(String movieDescription) {
        if (movieDescription == null) return;
        Intent intentDescr = new Intent(MovieDetailFragment.this.getActivity(), DescriptionActivity.class);
        intentDescr.putExtra("movie_description", movieDescription);
        startActivity(intentDescr);
    }

    /**
     * Needs the seria plus its URL and title, otherwise nothing happens. The URL becomes a
     * one-element link list converted by Link.toHtmlLinks. MovieListActivity then opens to browse
     * it as a GENRE of CATALOG type, and exceptions are only logged.
     */
    void openSeriaList(Seria seria){
        try{
            if(seria != null
                    && seria.getUrl() != null
                    && seria.getTitle() != null){
                Intent intent = new Intent(getActivity(), MovieListActivity.class);
                Link link =  app.getItemFactory().createLink(seria.getUrl(), null);
                link.setData(seria.getData());
                List list = new ArrayList();

                list.add(link);
                intent.putStringArrayListExtra("html_links", Link.toHtmlLinks(list));
                intent.putExtra("title_field", seria.getTitle());
                intent.putExtra("catalog_type", BrowseType.GENRE);
                intent.putExtra("db_enum_type", ListType.CATALOG);

                startActivity(intent);
            }
        }catch(Exception ex){
            Log.e(TAG, ex.toString());
        }
    }


    /**
     * No-op when detached. The argument only picks the toast and the favoriteRemoved value; the
     * buttons are swapped by which one is shown now.
     */
    void toggleFavorite(boolean addedToFavorite){
        if(getActivity() == null) return;

        try{
            toggleBookmarkButtons();

            if (addedToFavorite){
                favoriteRemoved = false;
                Toast.makeText(getActivity(), R.string.added_to_favorite, Toast.LENGTH_SHORT).show();

            }else{
                Toast.makeText(getActivity(), R.string.removed_from_favirite, Toast.LENGTH_SHORT).show();
                favoriteRemoved = true;
            }

            FragmentActivity fragmentActivity = this.getActivity();
            if (fragmentActivity != null && fragmentActivity instanceof ScreenSlideMovieActivity) {
                ((ScreenSlideMovieActivity) fragmentActivity).setReturnResult(favoriteRemoved);
            }
        }catch(Exception ex){
            Log.e(TAG, ex.toString());
        }

        // The refresh thread starts even when the block above threw, since it sits outside the
        // try; only the early return skips it.
        Thread t = new Thread(new RefreshRunnable(this));
        t.start();
    }



    /**
     * Needs rootView inflated and movie non-null, which onCreateView ensures before calling it.
     * One outer try covers every step, so an exception logs and skips all remaining wiring.
     */
    private void initViews(){
        Activity activity;
        try{

            activity = MovieDetailFragment.this.getActivity();
            // Set first: updateFavoriteState does nothing while app is null, and openSeriaList and
            // openTorrentList read it.
            this.app = (GrabVideoApplication) activity.getApplication();

            if(activity instanceof ScreenSlideMovieActivity){
                ((ScreenSlideMovieActivity) activity).addMovieListener(new MovieChangeCallback(this));
            }

            try{
                // Has its own try so a failed lookup or cast leaves seriesFragment null without
                // aborting the rest of initViews.
                this.seriesFragment = (SeriesFragment)getActivity()
                        .getSupportFragmentManager().findFragmentById(R.id.listSeries);
            }catch(Exception ex){
                Log.e(TAG, "can not get seriesFragment: " + ex.toString());
            }

            SharedPreferences sharedPref =
                    PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
            // Defaults to "ru". The same value chooses the search button's background and is
            // passed to its listener.
            String language = sharedPref.getString("languages", "ru");

            seriesCount = 0;
            firstLoad = true;

            this.mainLayout = (LinearLayout) rootView.findViewById(R.id.mainLayout);
            this.fragmentContainer = (LinearLayout) rootView.findViewById(R.id.fragmentContainer);
            this.descriptionBox = (LinearLayout) rootView.findViewById(R.id.descriptionBox);
            this.movieInfoLayout = (LinearLayout) rootView.findViewById(R.id.movieInfo);
            this.newMovieImage = (ImageView) rootView.findViewById(R.id.newMovieImage);
            this.torrentButton = (ImageButton) rootView.findViewById(R.id.torrentBtn);
            this.torrentButton.setOnClickListener(new MovieActionClickListener(this));
            this.actorsButton = (ImageButton) rootView.findViewById(R.id.actorsBtn);
            this.actorsButton.setOnClickListener(new SecondaryActionClickListener(this));
            this.imdbButton = (ImageButton) rootView.findViewById(R.id.imdbBtn);
            this.imdbButton.setOnClickListener(new SearchLinkClickListener(this, language));


            // Any value other than "ru", compared ignoring case, gets the first background; "ru"
            // gets the second.
            if(language != null && !language.equalsIgnoreCase("ru")){
                imdbButton.setBackgroundResource(R.drawable.imdb);
            }else{
                imdbButton.setBackgroundResource(R.drawable.kinopoisk);
            }

            ((ImageButton)rootView.findViewById(R.id.sortBtn)).setOnClickListener(new SortOrderClickListener(this));

            this.providerText = (TextView) rootView.findViewById(R.id.providerText);
            this.additionalInfoText = (TextView) rootView.findViewById(R.id.additionalInfoText);
            this.descriptionView = (TextView) rootView.findViewById(R.id.descriptionView);
            ImageView mainImageView = (ImageView) rootView.findViewById(R.id.movieImage);

            Bundle extras = activity.getIntent().getExtras();
            this.inList = false;
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            if(wm != null){
                // Rotation 0 is the display's natural orientation and gets the vertical,
                // full-width arrangement. Any other rotation, such as 1 after a quarter turn, gets
                // the horizontal, weighted one.
                int rotation = wm.getDefaultDisplay().getRotation();
                this.mainLayout.setOrientation(rotation == 0 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
                this.movieInfoLayout.setLayoutParams(rotation == 0 ? movieInfoFullParams : movieInfoWeightParams);
                this.fragmentContainer.setLayoutParams(rotation == 0 ? containerFullParams : containerWeightParams);
            }

            this.providerText.setOnClickListener(new OpenLinkClickListener(this));

            // Without extras the movie keeps what setMovie gave it, and only the listeners below
            // are attached.
            if(extras != null){
                Log.i(TAG, "has extras");
                String movieTitle = extras.getString("title_field");
                byte[] imageByteArray = extras.getByteArray("movie_image");
                Bitmap image = null;

                if(imageByteArray != null){
                    // A byte array that does not decode gives a null bitmap, so the image link is
                    // used instead.
                    image = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
                }

                String htmlLinks = extras.getString("html_links");
                this.imageLink = extras.getString("image_link");
                this.movieDescription = extras.getString("movie_description");
                String movieAdditionalInfo = extras.getString("movie_additional_info");
                String movieQuality = extras.getString("movie_quality");
                String movieYear = extras.getString("movie_year");
                // -1 means the extra is absent. Only values of 0 or more are mapped through
                // ListType.fromIndex.
                int movieListType = extras.getInt("movie_type", -1);
                this.seriesCount = extras.getInt("movie_count_sries", 0);
                this.isNew = extras.getBoolean("is_new", false);

                // Year, series count and new flag are written unconditionally, so a missing extra
                // puts null, 0 or false over earlier values. Title, link, list type and quality
                // change only when their extra is present.
                movie.setYear(movieYear);

                if(htmlLinks != null){
                    movie.setLink(htmlLinks);
                }

                movie.setSeriesCount(seriesCount);
                movie.setNew(isNew);

                if(movieAdditionalInfo != null){
                    this.additionalInfoText.setText(movieAdditionalInfo);
                }

                if(movieListType >= 0){
                    movie.setListType(ListType.fromIndex(movieListType));
                }

                if(movieTitle != null){
                    movie.setTitle(movieTitle);
                }

                // The extras fill the image link only when the movie has none, so a link already
                // on the movie wins.
                if(imageLink != null && movie != null
                        && movie.getImageLink() == null) {
                    movie.setImageLink(imageLink);
                }

                // Likewise, the extras' description is used only when the movie has none;
                // otherwise the movie's own text is shown.
                if(movieDescription != null && movie != null
                        && movie.getDescription() == null)
                {
                    this.descriptionView.setText(movieDescription);
                    movie.setDescription(movieDescription);
                }
                else if(movie != null && movie.getDescription() != null){
                    this.descriptionView.setText(movie.getDescription());
                }

                if(movieQuality != null){
                    movie.setQuality(movieQuality);
                }

                // An embedded bitmap wins over the link; the link goes to ImageLoader only when no
                // bitmap came.
                if(image != null){
                    mainImageView.setImageBitmap(image);
                }else if(imageLink != null){
                    try{
                        mainImageView.setTag(imageLink);
                        ImageLoader.INSTANCE.displayImage(imageLink, mainImageView);
                    }catch(Exception ex){
                        Log.e(TAG, ex.toString());
                    }
                }
            }

            mainImageView.setOnClickListener(new ImageZoomListener(this));

            this.descriptionBox.setOnClickListener(new DescriptionOpenListener(this));

            ImageView navigationButton = (ImageView)rootView.findViewById(R.id.nextNavigationDescription);
            // Null when the layout lacks this view; then no listener is attached.
            if(navigationButton != null){
                navigationButton.setOnClickListener(new NextDescriptionListener(this));
            }

            this.removeBookmarkButton = (ImageButton) rootView.findViewById(R.id.removeBookMark);
            removeBookmarkButton.setOnClickListener(new RemoveFavoriteClickListener(this));

            this.addBookmarkButton = (ImageButton) rootView.findViewById(R.id.addBookMark);
            addBookmarkButton.setOnClickListener(new AddFavoriteClickListener(this));

            // Must follow the bookmark button lookups above, since it sets their visibility.
            updateFavoriteState();

            showSourceHost(movie);
        }catch(Exception ex){
            Log.e(TAG, ex.toString());
        }
    }

    /**
     * The EditText goes to the listener so the name is read when OK is pressed, not when the
     * dialog opens.
     */
    void showAddCategoryDialog(Movie movie){
        final EditText input = new EditText(context);
        new AlertDialog.Builder(context)
                .setTitle(R.string.add_new_category_title)
                .setMessage(R.string.enter_new_category_name)
                .setView(input)
                .setPositiveButton(R.string.ok, new AddCategoryClickListener(this, input, movie))
                .setNegativeButton(R.string.cancle_btn, new NoOpDialogListener(this))
                .show();
    }


    void openWebPlayer(String htmlLinks){
        Intent intent = new Intent(getActivity(), WebPlayerActivity.class);
        intent.putExtra("html_links", htmlLinks);
        intent.putExtra("browser_links", true);
        startActivity(intent);
    }


    /**
     * Swaps by isShown, which is false when the add button or an ancestor is hidden or the view is
     * not attached to a window. In each of those cases the add button becomes visible.
     */
    private void toggleBookmarkButtons(){
        try {
            if(getActivity() != null){
                if (addBookmarkButton.isShown()) {
                    addBookmarkButton.setVisibility(View.GONE);
                    removeBookmarkButton.setVisibility(View.VISIBLE);
                } else {
                    removeBookmarkButton.setVisibility(View.GONE);
                    addBookmarkButton.setVisibility(View.VISIBLE);
                }
            }
        }catch(Exception ex){
            Log.e(TAG, ex.toString());
        }
    }


    /**
     * Titles the app reports as blocked are ignored. The field is replaced before the list type
     * check, so a HISTORY or FAVORITE movie is stored but its text and image are not redrawn.
     */
    final void refreshMovie(Movie movie){
        if(movie != null && !app.isBlocked(movie.getTitle())) {
            this.movie = movie;
            String oldImageLink = imageLink;
            String oldMovieDescription = movieDescription;

            if(this.movie != null
                    && this.movie.getListType() != null
                    && (this.movie.getListType().equals(ListType.HISTORY)
                    || this.movie.getListType().equals(ListType.FAVORITE)))
            {
                return;
            }

            // A null description passes this test, but showDescription then draws nothing; a
            // non-null one is drawn when it differs from the extras' description.
            if(this.movie.getDescription() == null ||
                    (this.movie.getDescription() != null && !this.movie.getDescription().equals(oldMovieDescription))) {

                showDescription(this.movie);
            }

            // imageLink is not updated here, so the comparison is always against the link that
            // came with the extras.
            if(this.movie.getImageLink() != null && !this.movie.getImageLink().equals(oldImageLink)) {
                loadMovieImage(this.movie);
            }
        }
    }

    /**
     * The movie counts as listed when app.getFavoriteMovies() contains an equal Movie. The first
     * equal entry supplies seriesCount and the new flag. The "new" image is set here but never
     * cleared.
     */
    private void updateFavoriteState(){
        // Both flags are cleared first so values from an earlier movie cannot survive.
        this.inList = false;
        this.isNew = false;

        // When detached or before app is set, nothing changes, the buttons included.
        if(getActivity() != null && app != null){
            List favoriteMovies = app.getFavoriteMovies();

            if(favoriteMovies.contains(movie))
            {
                this.addBookmarkButton.setVisibility(View.GONE);
                this.removeBookmarkButton.setVisibility(View.VISIBLE);
                this.inList = true;

                // contains only answers yes or no, so this loop finds the equal entry itself to
                // read its data.
                for(Object favoriteObj: favoriteMovies){
                    Movie favoriteMovie = (Movie)favoriteObj;

                    if (favoriteMovie.equals(movie)){
                        seriesCount = favoriteMovie.getSeriesCount();

                        if(favoriteMovie.isNew()){
                            isNew = true;
                        }
                        break;
                    }
                }

                // Here the movie's new flag can only be set to true; a false result leaves the
                // value written from the extras.
                if(isNew){
                    movie.setNew(isNew);
                    this.newMovieImage.setImageResource(R.drawable.new_movie);
                }
            }else{
                this.removeBookmarkButton.setVisibility(View.GONE);
                this.addBookmarkButton.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Needs a movie with a title. When createActorList returns null, the dialog shows list_emty
     * instead of a list. The negative button has no listener and only closes the dialog.
     */
    final void showCastDialog(Movie movie) {
        try {
            if (movie != null && movie.getTitle() != null) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setIcon(R.drawable.actor);
                dialog.setTitle(R.string.cast);
                ListView listview = createActorList(movie);

                if(listview != null){
                    dialog.setView(listview);
                }else{
                    dialog.setMessage(R.string.list_emty);
                }

                dialog.setCancelable(true);
                dialog.setNegativeButton(R.string.close, null);
                dialog.create().show();
            }

        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
    }

    /**
     * Returns null when the movie has no actors. Otherwise each Actor becomes a Seria of type
     * ACTOR carrying name, image, URL and data, so SeriaAdapter shows it and SeriaClickListener
     * receives taps.
     */
    private ListView createActorList(Movie movie){
        ListView listView = null;
        try{
            if(movie != null
                    && movie.getActors() != null
                    && movie.getActors().size() > 0){

                listView= new ListView(getActivity());
                List actorList = new ArrayList();

                for(Object actorObj: movie.getActors()){
                    Actor actor = (Actor)actorObj;
                    Seria seria = new  Seria();
                    seria.setTitle(actor.getName());
                    seria.setImage(actor.getImageLink());
                    seria.setType(LinkType.ACTOR);
                    // Each actor must have a link; the link's data is copied only when present.
                    String actorUrl = actor.getLink().getUrl();

                    if(actor.getLink().getData() != null){
                        seria.setData(actor.getLink().getData());
                    }

                    seria.setUrl(actorUrl);
                    actorList.add(seria);
                }

                SeriaAdapter adapter = new SeriaAdapter(getActivity(), actorList);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new SeriaClickListener(this));
            }
        }catch(Exception ex){
            Log.e(TAG, ex.toString());
        }
        return listView;
    }

    /**
     * Needs a title. With the "ru" language the title is cut down to a search query, and other
     * languages search with the whole title. The URLs from each torrent provider's results are
     * collected, and MovieListActivity opens with them as a TORRENT list.
     */
    final void openTorrentList(Movie movie) {
        try {
            if (movie != null && movie.getTitle() != null) {
                SharedPreferences sharedPref =
                        PreferenceManager.getDefaultSharedPreferences(app.getApplicationContext());
                String language = sharedPref.getString("languages", "ru");
                Intent intent = new Intent(MovieDetailFragment.this.getActivity(), MovieListActivity.class);
                List providers = app.getTorrentProviders();
                ArrayList links = new ArrayList();

                String searchQuery = movie.getTitle();

                if(language.equalsIgnoreCase("ru")){
                    searchQuery = movie.getTitle();
                    // Example: "Name (2010)" splits into two parts on "(" and becomes "Name". A
                    // title with two "(" gives three parts and falls to the apostrophe split,
                    // where "Name' 2010" becomes "Name"; without an apostrophe the title stays
                    // whole.
                    String[] titleSplit1 = searchQuery.split("\\(");
                    String[] titleSplit2 = searchQuery.split("'");

                    if(titleSplit1 != null && titleSplit1.length == 2){
                        searchQuery = titleSplit1[0].trim();
                        String maybeYear = titleSplit1[1].toLowerCase()
                                .replaceAll("[\\Wa-z\u0430-\u044f]", "");

                        // the year check result is not used
                        if(maybeYear.length() >= 4
                                && FeedParser.isDigits(maybeYear.substring(0, 4))){
                        }


                    }else if(titleSplit2 != null && titleSplit2.length > 1){
                        searchQuery = titleSplit2[0].trim();

                        if(FeedParser.isDigits(titleSplit2[titleSplit2.length - 1])){
                        }
                    }

                    // Runs after either cut: "A / B" keeps the last part, "B".
                    String[] titleSplit = searchQuery.split("\\/");
                    if(titleSplit != null && titleSplit.length > 1){
                        searchQuery = titleSplit[ titleSplit.length - 1 ].trim();
                    }
                }

                // Providers are searched one after another with the same query. Entries without a
                // provider are skipped, and only each result link's URL is kept.
                for(Object object: providers) {
                    Link providerLink = (Link)object;
                    BaseProvider provider = providerLink.getProvider();

                    if(provider != null){
                        List result = provider.search(searchQuery);

                        if(result != null){
                            for(Object torrentObj: result){
                                Link link = (Link)torrentObj;
                                links.add(link.getUrl());
                            }
                        }
                    }
                }


                // When no provider found anything, no screen opens and no message is shown.
                if(links.size() > 0){
                    intent.putStringArrayListExtra("html_links", links);
                    intent.putExtra("title_field", movie.getTitle());
                    intent.putExtra("db_enum_type", ListType.TORRENT);
                    startActivity(intent);
                }
            }

        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
    }

    /**
     * Looks up the image view again in rootView; a null link leaves the current picture.
     */
    private void loadMovieImage(Movie movie){
        if(movie != null){
            ImageView mainImageView = (ImageView) rootView.findViewById(R.id.movieImage);
            if(movie.getImageLink() != null){
                try{
                    mainImageView.setTag(movie.getImageLink());
                    ImageLoader.INSTANCE.displayImage(movie.getImageLink(), mainImageView);
                }catch(Exception ex){
                    Log.e(TAG, ex.toString());
                }
            }
        }
    }

    /**
     * A null description leaves the previous text in place.
     */
    private void showDescription(Movie movie){
        if(movie != null && movie.getDescription() != null){
            TextView textView =  (TextView) rootView.findViewById(R.id.descriptionView);
            textView.setText(movie.getDescription());
        }
    }

    /**
     * The proxy URL text is removed from the link so the host is parsed from what remains. A host
     * with more than two labels keeps the last two, so "x.y.z" shows "y.z", while "y.z" stays
     * whole. A link that does not parse as a URL is only logged.
     */
    private void showSourceHost(Movie movie){
        try{
            if(movie == null || movie.getLink() == null) return;

            String site = HttpClient.getInstance().getProxyUrl();
            URL host;

            if(site != null){
                host = new URL(movie.getLink().replace(site, ""));
            }else{
                host = new URL(movie.getLink());
            }

            String[] hostSplit = host.getHost().split("\\.");
            String hostName = hostSplit.length > 2
                    ? hostSplit[hostSplit.length - 2] + "." + hostSplit[hostSplit.length - 1]
                    : host.getHost();

            SpannableString hostLink = new SpannableString(hostName);
            Linkify.addLinks(hostLink, Linkify.WEB_URLS);

            this.providerText.setText(hostLink);

        }catch(Exception ex){
            Log.e(TAG, ex.toString());
        }
    }


    /**
     * The stored copy gets an empty actor list while the shown movie keeps its actors. The task
     * receives the movie's list type, so callers set it first.
     */
    final void insertMovie(Movie movie){
        if(movie != null){
            try{
                Movie cloneMovie = movie.copy();
                cloneMovie.setActors(new ArrayList());
                ShowLoadingTask showTask = new ShowLoadingTask(this, getActivity(), DbAction.INSERT, movie.getListType(), true);
                showTask.execute(cloneMovie);
            }
            catch(Exception ex){
                Log.e(TAG, ex.toString());
            }
        }
    }

    final void deleteMovie(Movie movie){
        if(movie != null){
            HideLoadingTask hideTask = new HideLoadingTask(MovieDetailFragment.this, getActivity(), DbAction.DELETE, movie.getListType(), true);
            hideTask.execute(movie);
        }
    }

    /**
     * Only assigns and redraws nothing; a movie set before onCreateView is the one initViews fills
     * from the extras.
     */
    public void setMovie(Movie movie){
        this.movie = movie;
    }

    /**
     * Uses the configuration's orientation rather than the display rotation. Portrait gets the
     * vertical, full-width arrangement, and any other value gets the horizontal, weighted one.
     * Before the layouts exist the call fails and is only logged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try{
            super.onConfigurationChanged(newConfig);
            // Checks the orientation of the screen
            this.mainLayout.setOrientation(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
                    ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            this.movieInfoLayout.setLayoutParams(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
                    ? movieInfoFullParams : movieInfoWeightParams);
            this.fragmentContainer.setLayoutParams(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
                    ? containerFullParams : containerWeightParams);
        }catch(Exception ex){
            Log.e(TAG, ex.toString());
        }

    }



    /**
     * The view is built only once. Later calls on the retained instance return the same rootView
     * without re-running initViews; only the context moves to the current activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // dialogs open on the activity shown now, not on one a rotation destroyed
        this.context = getActivity();
        if(rootView == null){
            rootView = (ViewGroup)inflater.inflate(R.layout.movie_fragment, container, false);
            // Retaining keeps rootView and the other fields across activity recreation, which lets
            // the null check above skip rebuilding.
            setRetainInstance(true);

            // A movie given through setMovie is kept; otherwise an empty one gives initViews
            // something to write the extras into.
            if(movie == null){
                movie = new Movie();
            }

            initViews();
        }
        // The pager adds a page again after dropping it; the kept view must leave its old wrapper.
        if(rootView.getParent() != null) ((ViewGroup) rootView.getParent()).removeView(rootView);

        return rootView;
    }
}
