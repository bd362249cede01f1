package by.oblenex.grabber.mix.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import by.oblenex.grabber.mix.model.Movie;

/**
 * Hands a directly playable movie link to a video player, as MovieView.playVideo does.
 */
public class MovieOpener {

    private static final String TAG = "MovieOpener";

    private final Context context;
    private final Movie movie;

    public MovieOpener(Context context, Movie movie) {
        this.context = context;
        this.movie = movie;
    }

    public void open() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(movie.getLink());
            // no video/* type for rtmp streams or .torrent files, so the apps that take them are asked
            if (movie.getLink().startsWith("rtmp") || movie.getLink().endsWith(".torrent")) {
                intent.setData(uri);
            } else {
                intent.setDataAndType(uri, "video/*");
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            Toast.makeText(context, "Ups..", Toast.LENGTH_SHORT).show();
        }
    }
}
