package by.oblenex.grabber.mix.parser;

import android.content.Context;

import com.video.grabber.mix.R;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import by.oblenex.grabber.mix.config.Constants;
import by.oblenex.grabber.mix.model.Link;

/**
 * The one page download path of the app. The proxy, when set, comes from the system properties
 * (ProxyUtils).
 */
public class HttpClient {
    private static final String TAG = "HttpClient";
    private static final int TIMEOUT = 30000;
    private static HttpClient instance;
    private static String userAgent;
    // Anonymizer prefix for foreign sites, or null.
    private String anonymousUrl;

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * GET, or POST when the link carries form params; the body is read in the link's encoding.
     */
    public String load(Link link) throws IOException {
        String url = link.getUrl();
        if (link.isForeign() && anonymousUrl != null) {
            url = anonymousUrl + url;
        }
        String charset = link.getEncoding() != null ? link.getEncoding() : "UTF-8";
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        try {
            con.setInstanceFollowRedirects(true);
            con.setConnectTimeout(TIMEOUT);
            con.setReadTimeout(TIMEOUT);
            if (userAgent != null) {
                con.setRequestProperty("User-Agent", userAgent);
            }
            if (link.getCookie() != null) {
                con.setRequestProperty("Cookie", link.getCookie());
            }
            String referer = link.getReferer() != null ? link.getReferer() : link.getBaseUrl();
            if (referer != null) {
                con.setRequestProperty("Referer", referer);
            }
            Map<String, String> params = link.getParams();
            if (params != null && !params.isEmpty()) {
                List pairs = new ArrayList();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
                }
                byte[] body = buildQuery(pairs, charset).getBytes(charset);
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
                OutputStream out = con.getOutputStream();
                out.write(body);
                out.close();
            }
            return StreamReader.readString(con.getInputStream(), charset);
        } finally {
            con.disconnect();
        }
    }

    public void setAnonymousUrl(String anonymousUrl) {
        this.anonymousUrl = anonymousUrl;
    }

    // The anonymizer prefix that foreign page URLs carry, or null.
    public String getProxyUrl() {
        return anonymousUrl;
    }

    /**
     * Picks the user agent by its index in R.array.userAgents; an index outside the array gives the
     * default one.
     */
    public static void setUserAgent(Context context, int index) {
        String[] agents = context.getResources().getStringArray(R.array.userAgents);
        userAgent = agents.length > index && index >= 0 ? agents[index] : agents[Constants.DEFAULT_USER_AGENT_INDEX.intValue()];
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * "k=v&k2=v2" from name/value pairs, URL-encoded in the charset (UTF-8 when null).
     */
    public static String buildQuery(List params, String charset) throws IOException {
        String enc = charset != null ? charset : "UTF-8";
        StringBuilder query = new StringBuilder();
        for (Object o : params) {
            NameValuePair p = (NameValuePair) o;
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(p.getName(), enc)).append('=');
            if (p.getValue() != null) {
                query.append(URLEncoder.encode(p.getValue(), enc));
            }
        }
        return query.toString();
    }
}
