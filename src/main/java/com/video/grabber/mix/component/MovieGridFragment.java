/*
 * Fragment that shows movies in a load-more grid. onCreateView inflates the layout and caches the
 * activity, application and progress bar. If providers exist and the spinner is not already
 * visible, it posts LoadMoviesRunnable to run after 600 ms. That runnable builds the adapter
 * through initGrid and feeds it stored or provider results through onMoviesLoaded. Item taps go
 * through MovieItemClickListener to openMovieDetails, which starts the slide activity with the
 * movie's fields as extras. refreshGrid calls addHomeMovies(null), then repeats the same path.
 */
package com.video.grabber.mix.component;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import by.oblenex.grabber.mix.component.LoadMoreGridView;
import by.oblenex.grabber.mix.component.RefreshableFragment;
import by.oblenex.grabber.mix.component.ShowableFragment;
import by.oblenex.grabber.mix.model.Movie;
import by.oblenex.grabber.mix.parser.CollectionUtils;

import com.video.grabber.mix.GrabVideoApplication;
import com.video.grabber.mix.R;
import com.video.grabber.mix.activity.ScreenSlideMovieActivity;
import com.video.grabber.mix.adapter.MovieListAdapter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class MovieGridFragment extends Fragment implements RefreshableFragment, ShowableFragment {
    /**
     * Also used as the log tag by LoadMoviesRunnable, CategoryLoadTask and MovieItemClickListener.
     */
    static final String TAG = MovieGridFragment.class.getSimpleName();
    private ViewGroup rootView;
    /**
     * These fields are package-private so the helper listeners, runnables and tasks can read them.
     * gridView and adapter are replaced on each initGrid call.
     */
    LoadMoreGridView gridView;
    MovieListAdapter adapter;
    Activity activity;
    GrabVideoApplication app;
    ProgressBar progressBar;

    final void openMovieDetails(Movie movie, Bitmap cachedBitmap) {
        if (movie != null) {
            Intent intent = new Intent(activity, ScreenSlideMovieActivity.class);
            // Pass selected media information to the next activity.
            intent.putExtra("title_field", movie.getTitle());
            if (cachedBitmap != null) {

                // PNG is lossless, so the quality value 100 has no effect. The whole image travels
                // in the intent as a byte array.
                ByteArrayOutputStream bs = new ByteArrayOutputStream();
                cachedBitmap.compress(Bitmap.CompressFormat.PNG, 100, bs);
                intent.putExtra("movie_image", bs.toByteArray());

            }
            intent.putExtra("movie_year", movie.getYear());
            intent.putExtra("movie_description", movie.getDescription());
            intent.putExtra("movie_additional_info", movie.getAdditionalInfo());
            intent.putExtra("html_links", movie.getLink());
            intent.putExtra("image_link", movie.getImageLink());
            intent.putExtra("movie_quality", movie.getQuality());

            startActivity(intent);

        }
    }

    /**
     * Notifies about added items via adapter.
     *
     * @param result loaded movies
     */
    final void onMoviesLoaded(List result) {
        // Results that arrive after the fragment has lost its activity are dropped, as are null or
        // empty lists.
        if (activity == null) {
            return;
        }
        if (result == null || result.isEmpty())
            return;
        // Without an adapter from initGrid, the results are discarded.
        if (adapter != null) {
            adapter.addItems(result, false);
        }
    }

    /**
     * True when there is no adapter, when its movie list is null, or when that list is empty.
     */
    private boolean isListEmpty() {
        return adapter == null || (adapter != null && adapter.getMovies() == null)
                || (adapter != null && adapter.getMovies() != null && adapter.getMovies().isEmpty());
    }

    /**
     * Starts loading when providers are available.
     */
    private void loadMoviesIfNeeded() {
        // Nothing is scheduled when the application or its provider list is missing.
        if (app != null && app.getProviders() != null) {
            showProgressDelayed();
        }
    }

    /**
     * Creates grid view and configures item clicks.
     */
    final void initGrid() {
        try {
            if (this.activity != null) {
                // Runs only while an activity is attached; otherwise gridView and adapter keep
                // their earlier values. If rootView is still null, the exception is logged.
                gridView = (LoadMoreGridView) rootView.findViewById(R.id.movieList);

                // Each call installs a fresh empty adapter, which drops the movies shown before.
                // This is how isDataEmpty becomes true again.
                adapter = new MovieListAdapter(this.activity, R.layout.image_gallery, new ArrayList<Movie>());
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new MovieItemClickListener(this));
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    private void showProgressDelayed() {
        // Checking for VISIBLE stops a second runnable from being posted while a provider load is
        // showing the spinner.
        if (progressBar != null && progressBar.getVisibility() != View.VISIBLE) {
            // new Handler() binds to the looper of the calling thread; onCreateView runs on the
            // main thread.
            new Handler().postDelayed(new LoadMoviesRunnable(this), 600L);
        }
    }

    @Override
    public void refreshGrid() {
        // The order matters: addHomeMovies(null) first, then an empty adapter, so the delayed
        // runnable sees isDataEmpty as true and reloads.
        app.addHomeMovies(null);
        initGrid();
        showProgressDelayed();
    }

    /**
     * Logs when the fragment is shown with an empty list.
     */
    @Override
    public void onFragmentShown() {
        if (isListEmpty()) {
            Log.d(TAG, "onShowedFragment");
        }
    }

    /**
     * Checks whether adapter has no entries.
     *
     * @return true when empty
     */
    public boolean isDataEmpty() {
        // LoadMoviesRunnable uses this check to decide whether to do anything.
        return (adapter == null || CollectionUtils.isEmpty(adapter.getMovies()));
    }

    /**
     * Called when fragment view is created.
     *
     * @param inflater           layout inflater
     * @param parent             parent container
     * @param savedInstanceState saved state
     * @return view
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup parent, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(
                R.layout.new_fragment, parent, false);
        try {
            // The retained instance keeps the adapter and its movies across configuration changes,
            // but onCreateView still runs again and refetches the activity and views.
            setRetainInstance(true);
            this.activity = getActivity();
            this.app = (GrabVideoApplication) activity.getApplication();
            progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
            // A retained fragment whose adapter already holds movies still posts the runnable, but
            // the isDataEmpty check makes that runnable do nothing.
            loadMoviesIfNeeded();
        } catch (Exception e) {
            // getMessage() may be null here, which Log refuses. The error is also shown to the user.
            Log.e(TAG, e.toString());
            Toast.makeText(this.activity, "onCreateView (new fragment): " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return rootView;
    }
}
