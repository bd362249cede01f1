/*
 * A stand-in for the sites' RSS feeds (they can't be had), written from RssFeedFetcher and the
 * scheduler's RSS handler: one feed per movie of SiteServer's data, an item per episode, newest first.
 * The app reads a favourite's feed from the favourite's own link, i.e. the movie page URL
 * http://<site host>/movie/<slug> (NewEpisodeChecker: movie.getLink(), normalised by its provider).
 * The page loader (HttpClient) always sends a browser User-Agent ("Mozilla/..."), the feed reader
 * (a plain URLConnection) the platform's own ("Java/...", "Dalvik/..."): the latter gets the feed,
 * the former the HTML page from SiteServer. Item link and guid are the episode page
 * http://<host>/movie/<slug>/<season>/<episode>, so they start with the movie link.
 * Tests add an episode with addEpisode(slug, title).
 */
package sitestub;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;

public class RssFeeds {

	public static boolean serve(HttpExchange ex, String host, String path) throws IOException {
		String agent = ex.getRequestHeaders().getFirst("User-Agent");
		String[] p = path.replaceAll("/+", "/").split("/");
		if (agent != null && agent.startsWith("Mozilla/") || p.length != 3 || !p[1].equals("movie")) {
			return false;
		}
		SiteServer.Film f = SiteServer.film(p[2]);
		if (f == null) {
			return false;
		}
		String cs = SiteServer.charset(host);
		String link = "http://" + host + f.path();
		StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"" + cs + "\"?>\n<rss version=\"2.0\"><channel>\n");
		s.append("<title>").append(xml(f.title)).append("</title>\n<link>").append(link).append("</link>\n");
		synchronized (f) {
			for (int i = f.seasons.size() - 1; i >= 0; i--) {
				List<String> eps = f.seasons.get(i);
				for (int e = eps.size() - 1; e >= 0; e--) {
					String item = link + "/" + (i + 1) + "/" + (e + 1);
					s.append("<item><title>").append(xml(f.title + " S" + (i + 1) + "E" + (e + 1) + ": " + eps.get(e)))
							.append("</title><link>").append(item).append("</link><guid>").append(item)
							.append("</guid><description>").append(xml(eps.get(e))).append("</description></item>\n");
				}
			}
		}
		s.append("</channel></rss>\n");
		SiteServer.reply(ex, 200, "application/rss+xml; charset=" + cs, s.toString().getBytes(cs));
		return true;
	}

	/** Adds an episode to the movie's last season (a first season for a movie); its page and feed show it. */
	public static void addEpisode(String slug, String title) {
		SiteServer.Film f = SiteServer.film(slug);
		synchronized (f) {
			if (f.seasons.isEmpty()) {
				f.seasons.add(new ArrayList<String>());
			}
			f.seasons.get(f.seasons.size() - 1).add(title);
		}
	}

	private static String xml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
