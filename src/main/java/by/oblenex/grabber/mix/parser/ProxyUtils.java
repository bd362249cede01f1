package by.oblenex.grabber.mix.parser;

import android.content.Context;

/**
 * Sends every HTTP request of the app (pages, images, feeds) through the proxy: HttpURLConnection
 * reads the proxy from these system properties on each connection.
 */
public class ProxyUtils {
    public static void enable(Context context, String host, int port) {
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", host);
        System.setProperty("https.proxyPort", String.valueOf(port));
    }

    public static void disable(Context context) {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }
}
