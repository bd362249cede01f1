package com.video.grabber.mix.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import by.oblenex.grabber.mix.update.ImageLoader;
import by.oblenex.grabber.mix.model.MovieInfo;
import by.oblenex.grabber.mix.parser.HttpClient;

import com.video.grabber.mix.R;

import java.util.List;
import java.util.WeakHashMap;

/**
 * Shows MovieInfo rows. The list given here is the same one the base ArrayAdapter holds, so
 * clearMovies and addItems change it in place and then notify.
 */
public class MovieListAdapter extends ArrayAdapter {

    private static final String TAG = MovieListAdapter.class.getSimpleName();
    private WeakHashMap cache;
    private LayoutInflater inflater;
    private List movies;
    private String baseUrl;
    private int layoutRes;
    private int defaultHeight = 0;
    private int defaultWidth = 0;

    public MovieListAdapter(Context context, int res, List list) {
        super(context, res, list);
        // Capacity 40 is only the initial size; entries can vanish once their keys are no longer
        // strongly referenced.
        cache = new WeakHashMap(40);
        try {
            movies = list;
            layoutRes = res;
            notifyDataSetChanged();
            inflater = LayoutInflater.from(context);
            // ImageLoader is a shared instance, so this default image applies to every user of it,
            // not only this adapter.
            ImageLoader.INSTANCE.setDefaultImage(R.drawable.ic_launcher1);
            // May be null; bindView then parses each movie URL unchanged.
            baseUrl = HttpClient.getInstance().getProxyUrl();
        } catch (Exception e) {
            Log.e(TAG, "init adapter : " + e.getMessage());
        }
    }

    private void bindView(MovieViewHolder movieviewholder, int i) {
        try {
            MovieInfo movieinfo;
            movieinfo = (MovieInfo) movies.get(i);
            if(movieinfo != null) {
                if(movieviewholder.posterView != null) {
                    // Reset first so a recycled row never shows the previous movie's poster while
                    // the new one loads.
                    movieviewholder.posterView.setImageResource(R.drawable.no_poster);
                    if(movieinfo.getImageLink() != null) {
                        ImageLoader.INSTANCE.displayImage(movieinfo.getImageLink(), movieviewholder.posterView);
                        // remember the layout's own poster size before it is changed for small posters
                        if (defaultHeight == 0) {
                            defaultHeight = movieviewholder.posterView.getLayoutParams().height;
                            defaultWidth = movieviewholder.posterView.getLayoutParams().width;
                        }
                        // Small posters are stretched to fill a fixed 50 by 30 box.
                        if (movieinfo.hasSmallPoster()) {
                            movieviewholder.posterView.setScaleType(ImageView.ScaleType.FIT_XY);
                            movieviewholder.posterView.getLayoutParams().height = 30;
                            movieviewholder.posterView.getLayoutParams().width = 50;
                        } else {
                            movieviewholder.posterView.getLayoutParams().height = defaultHeight;
                            movieviewholder.posterView.getLayoutParams().width = defaultWidth;
                        }
                    }
                }

                if(movieviewholder.newMovieView != null) {
                    // The "new" badge wins over the country flag. An unknown or missing country
                    // clears the image.
                    if(movieinfo.isNew())
                        movieviewholder.newMovieView.setImageResource(R.drawable.new_movie);
                    else if(movieinfo.getCountry() != null) {
                        if(movieinfo.getCountry().equals("us"))
                            movieviewholder.newMovieView.setImageResource(R.drawable.us_flag_small);
                        else if(movieinfo.getCountry().equals("ger"))
                            movieviewholder.newMovieView.setImageResource(R.drawable.us_ger_small);
                        else if(movieinfo.getCountry().equals("japan"))
                            movieviewholder.newMovieView.setImageResource(R.drawable.japan);
                        else if(movieinfo.getCountry().equals("russia"))
                            movieviewholder.newMovieView.setImageResource(R.drawable.russia);
                        else if(movieinfo.getCountry().equals("turkey"))
                            movieviewholder.newMovieView.setImageResource(R.drawable.turkey);
                        else if(movieinfo.getCountry().equals("spain"))
                            movieviewholder.newMovieView.setImageResource(R.drawable.spain);
                        else if(movieinfo.getCountry().equals("italia"))
                            movieviewholder.newMovieView.setImageResource(R.drawable.italia);
                        else
                            movieviewholder.newMovieView.setImageBitmap(null);
                    } else {
                        movieviewholder.newMovieView.setImageBitmap(null);
                    }
                }
                if(movieviewholder.nameView != null) {
                    if(movieinfo.getTitle() != null)
                        movieviewholder.nameView.setText(movieinfo.getTitle());
                    else
                        movieviewholder.nameView.setText("");
                }
                if(movieviewholder.qualityView != null) {
                    // Reset first because rows are recycled. Quality and details are joined by a
                    // newline: "HD" and "120 min" give "HD\n120 min". With no quality the text
                    // starts with the newline.
                    movieviewholder.qualityView.setText("");
                    if(movieinfo.getQuality() != null && movieinfo.getQuality().length() > 0)
                        movieviewholder.qualityView.setText(movieinfo.getQuality());
                    if(movieinfo.getDetails() != null && movieinfo.getDetails().length() > 0) {
                        movieviewholder.qualityView.setText((new StringBuilder()).append(movieviewholder.qualityView.getText()).append("\n").append(movieinfo.getDetails()).toString());
                    }
                }
                // Filled last, so a parse failure here leaves the other fields already bound.
                if(movieviewholder.providerView != null) {
                    // Reset first, so it stays empty when the host cannot be read.
                    movieviewholder.providerView.setText("");
                    if(movieinfo.getLink() != null) {
                        java.net.URL url;
                        if (baseUrl == null) {
                            url = new java.net.URL(movieinfo.getLink());
                        } else {
                            // Strips the baseUrl prefix so a URL made of baseUrl followed by
                            // another absolute URL shows that inner URL's host. A result with no
                            // protocol throws and is only logged.
                            url = new java.net.URL(movieinfo.getLink().replace(baseUrl, ""));
                        }
                        movieviewholder.providerView.setText(url.getHost());
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "setView: " + e.getMessage());
        }
    }

    /**
     * Clears the shared list in place, so anyone holding getMovies() sees it empty too.
     */
    public void clearMovies() {
        try {
            if(movies != null) {
                movies.clear();
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            Log.e(TAG, "clear list: " + e.getMessage());
        }
    }

    /**
     * atTop inserts the whole batch at index 0 in its own order; otherwise it is appended. A null
     * list does nothing.
     */
    public void addItems(List list, boolean atTop) {
        try {
            if(movies != null && list != null) {
                if(!atTop)
                    movies.addAll(list);
                else
                    movies.addAll(0, list);
                notifyDataSetInvalidated();
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            Log.e(TAG, "add data to list: " + e.getMessage());
        }
    }

    public WeakHashMap getCache() {
        return cache;
    }

    public List getMovies() {
        return movies;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        View v;
        MovieViewHolder movieviewholder;
        v = view;
        try {
            if (view == null) {
                v = inflater.inflate(layoutRes, null);
                movieviewholder = new MovieViewHolder();
                movieviewholder.posterView = (ImageView) v.findViewById(R.id.movieImage);
                movieviewholder.qualityView = (TextView) v.findViewById(R.id.qualityView);
                movieviewholder.nameView = (TextView) v.findViewById(R.id.name);
                movieviewholder.newMovieView = (ImageView) v.findViewById(R.id.newMovieImage);
                movieviewholder.providerView = (TextView) v.findViewById(R.id.providerView);
                v.setTag(movieviewholder);
            } else {
                movieviewholder = (MovieViewHolder) v.getTag();
            }
            bindView(movieviewholder, i);
        } catch (Exception e) {
            Log.e(TAG, "getView: " + e.getMessage());
        }
        return v;
    }
}
