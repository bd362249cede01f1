/*
 * Shows a list of MovieInfo items in a list view, each row built from the given layout resource
 * with a poster, a badge, a title, quality text and a provider host. getView inflates a row once,
 * keeps its views in a MovieViewHolder tag, and hands the holder to bindView, which sets each
 * field from the movie at that position so a recycled row loses the previous movie's data.
 * clearMovies and addItems change the same list object the adapter was built with and then notify
 * the list view. The poster's default size is learned from the first poster bound and shared by
 * all rows.
 */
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

public class MovieListAdapter extends ArrayAdapter {

    private static final String TAG = MovieListAdapter.class.getSimpleName();
    /**
     * Created with room for 40 entries and handed out through getCache.
     */
    private WeakHashMap cache;
    private LayoutInflater inflater;
    private List movies;
    /**
     * Prefix removed from movie links before their host is read. It is taken from the HttpClient
     * singleton at construction.
     */
    private String baseUrl;
    private int layoutRes;
    /**
     * Zero means not yet captured. It is set once, from the first poster bound that has an image
     * link.
     */
    private int defaultHeight = 0;
    private int defaultWidth = 0;

    public MovieListAdapter(Context context, int res, List list) {
        super(context, res, list);
        cache = new WeakHashMap(40);
        // A failure here is logged, not thrown, and leaves later fields such as inflater or
        // baseUrl null. A null baseUrl makes bindView read the link's host unchanged.
        try {
            movies = list;
            layoutRes = res;
            notifyDataSetChanged();
            inflater = LayoutInflater.from(context);
            ImageLoader.INSTANCE.setDefaultImage(R.drawable.ic_launcher1);
            baseUrl = HttpClient.getInstance().getProxyUrl();
        } catch (Exception e) {
            Log.e(TAG, "init adapter : " + e.getMessage());
        }
    }

    /**
     * Views are reset before being set, since a recycled row still shows its last movie. A null
     * view in the holder means the layout lacks it, and that part is skipped. An exception, such
     * as a malformed link, stops binding at that point and is logged.
     */
    private void bindView(MovieViewHolder holder, int position) {
        try {
            MovieInfo movie = (MovieInfo) movies.get(position);
            if(movie != null) {
                if(holder.posterView != null) {
                    // The placeholder shows until the loader replaces it, and it stays when there
                    // is no image link.
                    holder.posterView.setImageResource(R.drawable.no_poster);
                    if(movie.getImageLink() != null) {
                        ImageLoader.INSTANCE.displayImage(movie.getImageLink(), holder.posterView);
                        // remember the layout's own poster size before it is changed for small posters
                        if (defaultHeight == 0) {
                            defaultHeight = holder.posterView.getLayoutParams().height;
                            defaultWidth = holder.posterView.getLayoutParams().width;
                        }
                        // Small posters are stretched into 50 by 30. Other posters get the
                        // captured default size back, because a recycled row may have been shrunk.
                        if (movie.hasSmallPoster()) {
                            holder.posterView.setScaleType(ImageView.ScaleType.FIT_XY);
                            holder.posterView.getLayoutParams().height = 30;
                            holder.posterView.getLayoutParams().width = 50;
                        } else {
                            holder.posterView.getLayoutParams().height = defaultHeight;
                            holder.posterView.getLayoutParams().width = defaultWidth;
                        }
                    }
                }

                if(holder.newMovieView != null) {
                    // The new badge wins over the flag. An unknown or null country clears the
                    // image.
                    if(movie.isNew())
                        holder.newMovieView.setImageResource(R.drawable.new_movie);
                    else if(movie.getCountry() != null) {
                        if(movie.getCountry().equals("us"))
                            holder.newMovieView.setImageResource(R.drawable.us_flag_small);
                        else if(movie.getCountry().equals("ger"))
                            holder.newMovieView.setImageResource(R.drawable.us_ger_small);
                        else if(movie.getCountry().equals("japan"))
                            holder.newMovieView.setImageResource(R.drawable.japan);
                        else if(movie.getCountry().equals("russia"))
                            holder.newMovieView.setImageResource(R.drawable.russia);
                        else if(movie.getCountry().equals("turkey"))
                            holder.newMovieView.setImageResource(R.drawable.turkey);
                        else if(movie.getCountry().equals("spain"))
                            holder.newMovieView.setImageResource(R.drawable.spain);
                        else if(movie.getCountry().equals("italia"))
                            holder.newMovieView.setImageResource(R.drawable.italia);
                        else
                            holder.newMovieView.setImageBitmap(null);
                    } else {
                        holder.newMovieView.setImageBitmap(null);
                    }
                }
                if(holder.nameView != null) {
                    if(movie.getTitle() != null)
                        holder.nameView.setText(movie.getTitle());
                    else
                        holder.nameView.setText("");
                }
                if(holder.qualityView != null) {
                    // Quality and details are joined on a newline: quality "HD" and details "2h"
                    // give "HD\n2h". With empty quality the text starts with the newline.
                    holder.qualityView.setText("");
                    if(movie.getQuality() != null && movie.getQuality().length() > 0)
                        holder.qualityView.setText(movie.getQuality());
                    if(movie.getDetails() != null && movie.getDetails().length() > 0) {
                        holder.qualityView.setText(holder.qualityView.getText() + "\n" + movie.getDetails());
                    }
                }
                if(holder.providerView != null) {
                    holder.providerView.setText("");
                    // Every occurrence of baseUrl is removed and the rest is parsed, so a proxied
                    // link reports the host it points at rather than the proxy's. If parsing
                    // fails, the text stays empty.
                    if(movie.getLink() != null) {
                        java.net.URL url;
                        if (baseUrl == null) {
                            url = new java.net.URL(movie.getLink());
                        } else {
                            url = new java.net.URL(movie.getLink().replace(baseUrl, ""));
                        }
                        holder.providerView.setText(url.getHost());
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "setView: " + e.getMessage());
        }
    }

    /**
     * Empties the list in place, so anyone holding it from getMovies sees it empty too.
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
     * When atTop is set, the whole batch goes in at index 0 in its own order, so adding [c, d] to
     * [a, b] gives [c, d, a, b]. Otherwise the batch is appended. A null argument list does
     * nothing.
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

    /**
     * Returns the live list, not a copy.
     */
    public List getMovies() {
        return movies;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are inserted at the top.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        MovieViewHolder holder;
        try {
            // A row is inflated without a parent, and its views looked up, only when no recycled
            // view is given. Otherwise the holder is taken from the tag. If inflation fails, the
            // logged exception leaves convertView, here null, as the result.
            if (convertView == null) {
                view = inflater.inflate(layoutRes, null);
                holder = new MovieViewHolder();
                holder.posterView = (ImageView) view.findViewById(R.id.movieImage);
                holder.qualityView = (TextView) view.findViewById(R.id.qualityView);
                holder.nameView = (TextView) view.findViewById(R.id.name);
                holder.newMovieView = (ImageView) view.findViewById(R.id.newMovieImage);
                holder.providerView = (TextView) view.findViewById(R.id.providerView);
                view.setTag(holder);
            } else {
                holder = (MovieViewHolder) view.getTag();
            }
            bindView(holder, position);
        } catch (Exception e) {
            Log.e(TAG, "getView: " + e.getMessage());
        }
        return view;
    }
}
