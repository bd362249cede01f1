/*
 * A stand-in for the real movie web sites the providers read (they can't be had): one small HTTP server
 * on the JDK's com.sun.net.httpserver that answers for every provider host from the movies in
 * stubs/sitestub/movies.txt, all in one common markup that BaseProvider (and SpainSeriesProvider) parse.
 * The app reaches it as an HTTP proxy (ProxyUtils sets http.proxyHost/http.proxyPort), so a request
 * carries the fake site's absolute URL and Host header; pages are dispatched on host + path:
 *   /                          home: newest movies, browse lists (ul id = BrowseType name in lower case)
 *   /latest, /genres/G, /year/Y, /movies/L (movie letter), /letters/L (TV-show letter), /country/C
 *                              category listings, PAGE_SIZE movies a page, ?page=N, "next" link
 *   /search/Q or ?q= / s= / search_keywords= / story= / query= / keyword= / search=   search listing
 *   /movie/SLUG                movie page: summary, hosting link table (ekranka.tv: player rows) or a link a season
 *                              (spainseries.lt: one episode list a season, as SpainSeriesProvider reads), then the
 *                              other films of its genre and its comments, PAGE_SIZE a page (?page=N, "next" link)
 *   /movie/SLUG/S              season page: its episode list
 *   /movie/SLUG/S/E            episode page: summary and hosting link table
 *   /actor/NAME                listing of the movies whose cast has NAME (linked from the summary)
 *   /poster/SLUG.png           poster (PNG made in code); /torrent/SLUG.torrent (torrent hosts' results)
 * UpdateAnswer, RssFeeds and HostingPages (same package) are asked first.
 */
package sitestub;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class SiteServer {
	public static final String DATA_FILE = "stubs/sitestub/movies.txt";
	public static final int PAGE_SIZE = 4;

	/** One movie of the data file; a series has seasons (episode titles). */
	public static class Film {
		public String slug, title, year, genre, country, description, imdb;
		public final List<String> links = new ArrayList<String>();
		public final List<List<String>> seasons = new ArrayList<List<String>>();
		public final List<String> cast = new ArrayList<String>();
		/** "Author: text" each. */
		public final List<String> comments = new ArrayList<String>();

		public boolean isSeries() {
			return !seasons.isEmpty();
		}

		public String path() {
			return "/movie/" + slug;
		}

		public String posterUrl(String host) {
			return "http://" + host + "/poster/" + slug + ".png";
		}
	}

	private static List<Film> films;
	/** The User-Agent header of the last request (tests check the user-agent setting with it). */
	public static volatile String lastUserAgent;
	private final HttpServer server;

	private SiteServer(HttpServer server) {
		this.server = server;
	}

	public static SiteServer start(int port) throws IOException {
		films();
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.createContext("/", SiteServer::handle);
		s.start();
		return new SiteServer(s);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		SiteServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Site stand-in on 127.0.0.1:" + s.getPort());
	}

	// ---- data model

	public static synchronized List<Film> films() {
		if (films == null) {
			List<Film> list = new ArrayList<Film>();
			try {
				Film f = null;
				for (String line : Files.readAllLines(new File(DATA_FILE).toPath(), StandardCharsets.UTF_8)) {
					line = line.trim();
					if (line.isEmpty() || line.startsWith("#")) {
						f = null;
						continue;
					}
					int c = line.indexOf(':');
					String key = line.substring(0, c), value = line.substring(c + 1).trim();
					if (f == null) {
						f = new Film();
						list.add(f);
					}
					if (key.equals("slug")) f.slug = value;
					else if (key.equals("title")) f.title = value;
					else if (key.equals("year")) f.year = value;
					else if (key.equals("genre")) f.genre = value;
					else if (key.equals("country")) f.country = value;
					else if (key.equals("description")) f.description = value;
					else if (key.equals("imdb")) f.imdb = value;
					else if (key.equals("links")) Collections.addAll(f.links, value.split("\\s+"));
					else if (key.equals("cast")) for (String n : value.split(";")) f.cast.add(n.trim());
					else if (key.equals("comments")) for (String n : value.split(";")) f.comments.add(n.trim());
					else if (key.equals("season")) {
						List<String> eps = new ArrayList<String>();
						for (String e : value.split(";")) eps.add(e.trim());
						f.seasons.add(eps);
					}
				}
			} catch (IOException e) {
				throw new IllegalStateException("cannot read " + new File(DATA_FILE).getAbsolutePath(), e);
			}
			films = Collections.unmodifiableList(list);
		}
		return films;
	}

	public static Film film(String slug) {
		for (Film f : films()) {
			if (f.slug.equals(slug)) return f;
		}
		return null;
	}

	/** Hosts whose search results are torrent files. */
	public static boolean isTorrentHost(String host) {
		return host.contains("extratorrent.") || host.contains("kickass.") || host.contains("rutor.")
				|| host.contains("torrentino.") || host.contains("go.mail.ru");
	}

	/** The page charset of a host (kino-live is read in windows-1251, see SourceResolver). */
	public static String charset(String host) {
		return host.contains("kino-live.") ? "windows-1251" : "UTF-8";
	}

	/** Hosting link source name: its host without "www.". */
	public static String source(String link) {
		return URI.create(link).getHost().replaceFirst("^www\\.", "");
	}

	// ---- HTTP

	public static void reply(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
		if (contentType != null) ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			lastUserAgent = ex.getRequestHeaders().getFirst("User-Agent");
			String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.US);
			String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
			String query = uri.getRawQuery();
			InputStream in = ex.getRequestBody();
			String body = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
			if (UpdateAnswer.serve(ex, host, path) || RssFeeds.serve(ex, host, path)
					|| HostingPages.serve(ex, host, path, query, body)) {
				return;
			}
			servePage(ex, host, path, query);
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void servePage(HttpExchange ex, String host, String path, String query) throws IOException {
		String cs = charset(host);
		String[] p = path.replaceAll("/+", "/").replaceFirst("\\.html$", "").split("/");
		String a = p.length > 1 ? p[1] : "", b = p.length > 2 ? decode(p[2], cs) : null;
		if (a.equals("poster") && b != null && film(b.replace(".png", "")) != null) {
			reply(ex, 200, "image/png", poster(b.replace(".png", "")));
			return;
		}
		if (a.equals("torrent") && b != null) {
			reply(ex, 200, "application/x-bittorrent", ("d4:name" + b.length() + ":" + b + "e").getBytes(StandardCharsets.US_ASCII));
			return;
		}
		String html = null;
		String pageParam = param(query, cs, "page");
		int page = pageParam == null ? 1 : Integer.parseInt(pageParam);
		String search = b != null && a.equals("search") ? b : param(query, cs, "q", "s", "search_keywords", "story", "query", "keyword", "search");
		if (a.isEmpty() && search == null) {
			html = home(host);
		} else if (a.equals("movie") && b != null && film(b) != null) {
			Film f = film(b);
			html = p.length > 4 ? episodePage(host, f, p[3], p[4])
					: p.length > 3 ? page(f.title + " S" + p[3], episodes(f, Integer.parseInt(p[3]) - 1)) : moviePage(host, path, query, f, page);
		} else {
			List<Film> list = new ArrayList<Film>();
			for (Film f : films()) {
				boolean in = search != null ? f.title.toLowerCase(Locale.US).contains(search.trim().toLowerCase(Locale.US))
						: a.equals("latest") || b != null && (a.equals("genres") && slug(f.genre).equals(b)
						|| a.equals("year") && f.year.equals(b) || a.equals("country") && slug(f.country).equals(b)
						|| a.equals("movies") && !f.isSeries() && f.title.toUpperCase(Locale.US).startsWith(b.toUpperCase(Locale.US))
						|| a.equals("letters") && f.isSeries() && f.title.toUpperCase(Locale.US).startsWith(b.toUpperCase(Locale.US))
						|| a.equals("actor") && f.cast.stream().anyMatch(n -> slug(n).equals(b)));
				if (in) list.add(f);
			}
			if (search != null || a.equals("latest") || b != null && Arrays.asList("genres", "year", "country", "movies", "letters", "actor").contains(a)) {
				html = listing(host, path, query, list, page);
			}
		}
		if (html == null) {
			reply(ex, 404, "text/html; charset=" + cs, page("Not found", "<p>Not found</p>").getBytes(cs));
		} else {
			reply(ex, 200, "text/html; charset=" + cs, html.getBytes(cs));
		}
	}

	private static String home(String host) {
		StringBuilder s = new StringBuilder("<div class=\"div-home-inside-left\">\n");
		List<Film> newest = new ArrayList<Film>(films());
		Collections.reverse(newest);
		for (Film f : newest) {
			s.append(anchor(f.path(), host, f)).append('\n');
		}
		s.append("</div>\n");
		Set<String> genres = new LinkedHashSet<String>(), years = new LinkedHashSet<String>(), countries = new LinkedHashSet<String>(),
				movieLetters = new LinkedHashSet<String>(), showLetters = new LinkedHashSet<String>();
		for (Film f : films()) {
			genres.add(f.genre);
			years.add(f.year);
			countries.add(f.country);
			(f.isSeries() ? showLetters : movieLetters).add(f.title.substring(0, 1).toUpperCase(Locale.US));
		}
		browse(s, "genre", "/genres/", genres);
		browse(s, "year", "/year/", years);
		browse(s, "movie_letter", "/movies/", movieLetters);
		browse(s, "tv_show_letter", "/letters/", showLetters);
		browse(s, "country", "/country/", countries);
		return page(host, s.toString());
	}

	private static void browse(StringBuilder s, String id, String prefix, Set<String> names) {
		s.append("<ul id=\"").append(id).append("\">\n");
		for (String n : names) {
			s.append("<li><a href=\"").append(prefix).append(slug(n)).append("\">").append(n).append("</a></li>\n");
		}
		s.append("</ul>\n");
	}

	/** A film's link with its poster and title. */
	private static String anchor(String href, String host, Film f) {
		return "<a href=\"" + href + "\" title=\"" + f.title + "\"><img src=\"" + f.posterUrl(host) + "\"/>" + f.title + "</a>";
	}

	/** The items of a page (from 1), PAGE_SIZE a page. */
	private static <T> List<T> pageOf(List<T> list, int page) {
		int from = Math.min((page - 1) * PAGE_SIZE, list.size());
		return list.subList(from, Math.min(from + PAGE_SIZE, list.size()));
	}

	/** The "next" link, named by its page number, when the list has more pages. */
	private static String next(String path, String query, int size, int page) {
		if (page * PAGE_SIZE >= size) return "";
		String q = query == null ? "" : query.replaceAll("&?page=\\d+", "");
		return "<a class=\"next\" href=\"" + path + "?" + q + (q.isEmpty() ? "" : "&") + "page=" + (page + 1) + "\">" + (page + 1) + "</a>\n";
	}

	private static String listing(String host, String path, String query, List<Film> list, int page) {
		StringBuilder s = new StringBuilder("<ul class=\"listings index\">\n");
		for (Film f : pageOf(list, page)) {
			String href = isTorrentHost(host) ? "/torrent/" + f.slug + ".torrent" : f.path();
			s.append("<li>").append(anchor(href, host, f)).append(" <span class=\"year\">")
					.append(f.year).append("</span> <span class=\"genre\">").append(f.genre).append("</span></li>\n");
		}
		s.append("</ul>\n").append(next(path, query, list.size(), page));
		return page(host, s.toString());
	}

	private static String summary(String host, Film f, String heading) {
		return "<h1>Watch " + heading + "</h1>\n<div class=\"show-summary\"><table><tr><td><img src=\"" + f.posterUrl(host)
				+ "\"/></td><td><p class=\"description\">" + f.description + "</p>\n<span class=\"year\">" + f.year
				+ "</span> <span class=\"genre\">" + f.genre + "</span> <span class=\"country\">" + f.country
				+ "</span> <a href=\"http://www.imdb.com/title/" + f.imdb + "/\">IMDb</a>" + cast(f) + "</td></tr></table></div>\n";
	}

	private static String cast(Film f) {
		StringBuilder s = new StringBuilder(f.cast.isEmpty() ? "" : "\n<p class=\"cast\">");
		for (String n : f.cast) {
			s.append("<a href=\"/actor/").append(slug(n)).append("\">").append(n).append("</a> ");
		}
		return s.append(f.cast.isEmpty() ? "" : "</p>").toString();
	}

	private static String linkTable(Film f) {
		StringBuilder s = new StringBuilder("<table id=\"linktable\">\n");
		for (String l : f.links) {
			s.append("<tr><td>").append(source(l)).append("</td><td><a href=\"").append(l).append("\">Watch</a></td></tr>\n");
		}
		return s.append("</table>\n").toString();
	}

	/** Ekranka's player rows instead: a flash player page on a video host, shown by the host's icon (one the screens resolve, one they open). */
	private static String players(Film f) {
		StringBuilder s = new StringBuilder("<ul class=\"players\">\n");
		for (String h : new String[] {"vkontakte.ru", "rutube.ru"}) {
			s.append("<li><a href=\"http://").append(h).append("/video/").append(f.slug).append("\"><img src=\"/images/").append(h)
					.append(".gif\"/>").append(h).append("</a></li>\n");
		}
		return s.append("</ul>\n").toString();
	}

	private static String moviePage(String host, String path, String query, Film f, int page) {
		StringBuilder s = new StringBuilder(summary(host, f, f.title));
		if (!f.isSeries()) {
			s.append(host.contains("ekranka.") ? players(f) : linkTable(f));
		}
		for (int i = 0; i < f.seasons.size(); i++) {
			s.append(host.contains("spainseries.") ? "<h2>Season " + (i + 1) + "</h2>\n" + episodes(f, i)
					: "<h2><a class=\"season\" href=\"" + f.path() + "/" + (i + 1) + "\">Season " + (i + 1) + "</a></h2>\n");
		}
		s.append("<ul class=\"similar\">\n");
		for (Film o : films()) {
			if (o != f && o.genre.equals(f.genre)) s.append("<li>").append(anchor(o.path(), host, o)).append("</li>\n");
		}
		s.append("</ul>\n<div class=\"comments\"><ul>\n");
		for (String c : pageOf(f.comments, page)) {
			int colon = c.indexOf(':');
			s.append("<li><b class=\"author\">").append(c.substring(0, colon)).append("</b> <span class=\"text\">")
					.append(c.substring(colon + 1).trim()).append("</span></li>\n");
		}
		return page(f.title, s.append("</ul>\n").append(next(path, query, f.comments.size(), page)).append("</div>\n").toString());
	}

	/** The episode list of season i (from 0). */
	private static String episodes(Film f, int i) {
		StringBuilder s = new StringBuilder("<ul class=\"listings\">\n");
		List<String> eps = f.seasons.get(i);
		for (int e = 0; e < eps.size(); e++) {
			s.append("<li><a href=\"").append(f.path()).append('/').append(i + 1).append('/').append(e + 1)
					.append("\">Episode ").append(e + 1).append(": ").append(eps.get(e)).append("</a></li>\n");
		}
		return s.append("</ul>\n").toString();
	}

	private static String episodePage(String host, Film f, String season, String episode) {
		String t = f.title + " S" + season + "E" + episode;
		return page(t, summary(host, f, t) + linkTable(f));
	}

	static String page(String title, String body) {
		return "<html><head><title>" + title + "</title></head><body>\n" + body + "</body></html>\n";
	}

	public static byte[] poster(String slug) throws IOException {
		BufferedImage img = new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB);
		Color c = Color.getHSBColor((slug.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
		for (int x = 0; x < img.getWidth(); x++) {
			for (int y = 0; y < img.getHeight(); y++) {
				img.setRGB(x, y, y < 8 ? Color.DARK_GRAY.getRGB() : c.getRGB());
			}
		}
		return png(img);
	}

	static byte[] png(BufferedImage img) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	public static String slug(String name) {
		return name.toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "-");
	}

	/** The first of the named query parameters present, decoded in the charset. */
	public static String param(String query, String charset, String... names) {
		if (query != null) {
			for (String name : names) {
				for (String kv : query.split("&")) {
					if (kv.startsWith(name + "=")) return decode(kv.substring(name.length() + 1), charset);
				}
			}
		}
		return null;
	}

	private static String decode(String s, String charset) {
		try {
			return URLDecoder.decode(s, charset);
		} catch (IOException e) {
			return s;
		}
	}
}
