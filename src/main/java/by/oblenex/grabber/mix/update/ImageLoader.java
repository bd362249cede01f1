/*
 * Keeps the url each view is waiting for, serves hits from a memory cache bounded by bitmap bytes,
 * and otherwise shows the placeholder and downloads on AsyncTask's shared thread pool. The
 * downloaded bitmap is cached and posted to the main looper, where it is applied only if the view
 * still waits for that url. A failed download shows the default image. The placeholder and default
 * resources are shared by every call, and 0 means none.
 */
package by.oblenex.grabber.mix.update;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images off the UI thread (through the proxy system properties) into a memory cache and
 * shows them on the UI thread.
 */
public enum ImageLoader {
    INSTANCE;

    private static final String TAG = "ImageLoader";

    /**
     * Capacity is 4,194,304 bytes as counted by sizeOf; an ARGB_8888 bitmap of 500x500 takes
     * 1,000,000 bytes, so four such images fit before the least recently used is evicted.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String url, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };
    // Adapters recycle views without tags, so the url each view waits for is kept here.
    private final Map<ImageView, String> views = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    /**
     * Drawable shown while loading; 0 leaves whatever image the view already had.
     */
    private int placeholder;
    /**
     * Drawable shown when a download fails; 0 leaves the placeholder in place.
     */
    private int defaultImage;

    public void setPlaceholder(int drawableRes) {
        placeholder = drawableRes;
    }

    public void setDefaultImage(int drawableRes) {
        defaultImage = drawableRes;
    }

    public void displayImage(final String url, final ImageView view) {
        // Recorded before the cache check, so a download started earlier for this view under
        // another url finds itself stale and changes nothing.
        views.put(view, url);
        Bitmap bitmap = cache.get(url);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            return;
        }
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        // A url asked for twice before it arrives is downloaded twice; the later put replaces the
        // earlier bitmap.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = download(url);
                if (loaded != null) {
                    cache.put(url, loaded);
                }
                // Views may only be changed on the main thread; the post also happens on failure
                // so the default image can be set.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have been given another url meanwhile.
                        if (!url.equals(views.get(view))) {
                            return;
                        }
                        if (loaded != null) {
                            view.setImageBitmap(loaded);
                        } else if (defaultImage != 0) {
                            view.setImageResource(defaultImage);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns null when the connection fails or decodeStream cannot decode the data; disconnect
     * runs in either case.
     */
    private Bitmap download(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                return BitmapFactory.decodeStream(connection.getInputStream());
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }
}
