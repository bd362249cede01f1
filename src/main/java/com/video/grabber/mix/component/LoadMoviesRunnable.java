/*
 * Posted with a delay by the grid fragment. It fills an empty grid from the application's stored
 * home movies, or else starts one CategoryLoadTask per provider. A grid that already has movies is
 * left untouched.
 */
package com.video.grabber.mix.component;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.provider.BaseProvider;
import by.oblenex.grabber.mix.update.ImageLoader;

import com.video.grabber.mix.R;

import java.util.List;

/**
 * Loads the movie list from the cache or from the providers.
 */
class LoadMoviesRunnable implements Runnable {

    final MovieGridFragment parent;

    LoadMoviesRunnable(MovieGridFragment parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        try {
            // This guard lets repeated posts run without rebuilding a grid that already holds
            // movies.
            if (parent.isDataEmpty()) {
                ImageLoader.INSTANCE.setDefaultImage(R.drawable.ic_launcher1);

                // initGrid installs an empty adapter first, so onMoviesLoaded has an adapter to
                // add results to.
                parent.initGrid();

                if (parent.app != null) {
                    if (parent.app.getHomeMovies() != null && parent.app.getHomeMovies().size() > 0) {
                        parent.onMoviesLoaded(parent.app.getHomeMovies());
                    } else {
                        // addHomeMovies(null) is called before the provider tasks start. Each task
                        // later passes its own results to addHomeMovies.
                        parent.app.addHomeMovies(null);
                        parent.progressBar.setVisibility(View.VISIBLE);
                        // Null links and links without a provider are skipped. Each remaining link
                        // is marked loading and gets its own task, so results arrive
                        // independently.
                        for (Link prLink : (List<Link>) parent.app.getProviders()) {
                            if (prLink != null && prLink.getProvider() != null) {
                                prLink.setLoading(true);
                                BaseProvider provider = prLink.getProvider();
                                new CategoryLoadTask(this, provider).execute(new Link[]{prLink});
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(MovieGridFragment.TAG, e.toString());
            // The spinner is also hidden on failure, so an exception does not leave it showing.
            Toast.makeText(parent.activity, "refresh new fragment: " + e.getMessage(), Toast.LENGTH_LONG).show();
            parent.progressBar.setVisibility(View.GONE);
        }
    }
}
