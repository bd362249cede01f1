/*
 * A stand-in for the video-hosting pages, which can't be had: one page for each outcome of
 * LinkHelper.parseLink, plus the playlists (XML, JSON, TXT) and captcha images they point to.
 * Any slug is accepted; each host answers with one kind of page:
 *   www.putlocker.com/file/SLUG     post form to continue (PROVIDER_DATA) -> POST -> player config (MOVIE)
 *   videozed.net/SLUG.html          form with a captcha image (CAPTCHA_VIEW) -> POST code -> <video> (MOVIE) or error box
 *   www.captchahost.tv/SLUG         form with a captcha page (CAPTCHA_VIEW) -> /challenge?k=SLUG, POST answer -> MOVIE or error
 *   www.flashx.tv/video/SLUG        flash player only (MOVIE_BY_FLASH)
 *   www.donevideo.com/SLUG          packed player script (SCRIPT_PACKED_DATA)
 *   www.clicktoview.org/SLUG        page with its own Decrypt_text() (FILMSHOW_DATA) -> www.vidstream.tv/embed/SLUG
 *   www.vidxden.com/SLUG            player with an XML playlist (XML) -> /playlist/SLUG.xml
 *   www.vidbux.com/SLUG             player with a JSON playlist (JSON) -> /playlist/SLUG.json
 *   www.monsteruploads.eu/SLUG      link to a text file (URL_TO_TXT) -> /get/SLUG.txt
 *   www.vidstream.tv/watch/SLUG     iframe player (PROVIDER_LINK) -> /embed/SLUG (MOVIE)
 *   www.vidstream.tv/playlist/SLUG  YouTube playlist (YOU_TUBE_PLAY_LIST) -> www.youtube.com/embed/videoseries?list=SLUG (MOVIE)
 *   www.vidstream.tv/deleted/SLUG   error box (FAIL_LINK)
 *   vkontakte.ru/video/SLUG         flash player page (an Ekranka player row) whose flashvars name www.vidstream.tv/embed/SLUG
 * Streams are /media/SLUG_Q.mp4 (Q = 360, 480, 720) on the same host; /captcha/SLUG.png shows code(SLUG).
 */
package sitestub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;

public class HostingPages {
	private static final List<String> HOSTS = Arrays.asList("putlocker.com", "videozed.net", "captchahost.tv", "flashx.tv", "donevideo.com",
			"clicktoview.org", "vidxden.com", "vidbux.com", "monsteruploads.eu", "vidstream.tv", "youtube.com", "vkontakte.ru");
	// segments a..g of the digits 0-9, bit 6 = a
	private static final int[] DIGITS = {0x7E, 0x30, 0x6D, 0x79, 0x33, 0x5B, 0x5F, 0x70, 0x7F, 0x7B};
	private static final int[][] SEGMENTS = {{2, 0, 8, 2}, {10, 2, 2, 7}, {10, 11, 2, 7}, {2, 18, 8, 2}, {0, 11, 2, 7}, {0, 2, 2, 7}, {2, 9, 8, 2}};

	public static boolean serve(HttpExchange ex, String host, String path, String query, String body) throws IOException {
		String h = host.replaceFirst("^www\\.", "");
		String base = "http://" + host;
		Matcher m = Pattern.compile("/(?:[a-z]+/)?([\\w-]+?)(?:\\.html|_\\d+\\.mp4|\\.png|\\.xml|\\.json|\\.txt)?").matcher(path);
		String slug = m.matches() ? m.group(1) : null;
		boolean post = "POST".equals(ex.getRequestMethod());
		if (slug == null || !HOSTS.contains(h)) return false;
		if (path.startsWith("/captcha/")) {
			reply(ex, "image/png", captcha(code(slug)));
		} else if (path.startsWith("/media/")) {
			// Each /media/ request, whatever the slug or quality, gets only this 8-byte MP4 box,
			// an empty "free" box, rather than a playable video stream as a real host would send.
			reply(ex, "video/mp4", new byte[] {0, 0, 0, 8, 'f', 'r', 'e', 'e'});
		} else if (h.equals("putlocker.com") && path.startsWith("/file/")) {
			html(ex, post ? "<div id=\"player\"></div>\n<script>jwplayer(\"player\").setup({sources: [{file: \"" + base + "/media/"
					+ slug + "_360.mp4\", label: \"360p\"}, {file: \"" + base + "/media/" + slug + "_480.mp4\", label: \"480p\"}, {file: \"" + base
					+ "/media/" + slug + "_720.mp4\", label: \"720p\"}]});</script>"
					: "<form method=\"post\" action=\"\"><input type=\"hidden\" name=\"hash\" value=\"" + slug
					+ "\"/><input type=\"submit\" name=\"confirm\" value=\"Continue as Free User\"/></form>");
		} else if (h.equals("videozed.net") && path.endsWith(".html") || h.equals("captchahost.tv") && !path.startsWith("/challenge")) {
			boolean web = h.equals("captchahost.tv");
			String answer = SiteServer.param(body, "UTF-8", web ? "recaptcha_response_field" : "code");
			// The expected answer is code(slug), fixed for a slug across every request, so a wrong
			// entry can be retried against the same code and a test can work out the answer
			// itself, while a real captcha cannot be derived from the page URL.
			if (post && code(slug).equals(answer)) {
				html(ex, video(base, slug));
			} else {
				html(ex, (post ? "<div class=\"error\">Wrong captcha code, try again</div>\n" : "")
						+ "<form method=\"post\" action=\"" + path + "\"><input type=\"hidden\" name=\"op\" value=\"download2\"/><input type=\"hidden\" name=\"id\" value=\""
						+ slug + "\"/>" + (web ? "<iframe src=\"/challenge?k=" + slug + "\"></iframe><input type=\"text\" name=\"recaptcha_response_field\"/>"
						: "<img src=\"/captcha/" + slug + ".png\"/><input type=\"text\" name=\"code\"/>") + "<input type=\"submit\" value=\"Continue\"/></form>");
			}
		} else if (h.equals("captchahost.tv")) {
			String k = query == null ? "" : query.replaceFirst("^k=", "");
			html(ex, "<img src=\"/captcha/" + k + ".png\"/><input type=\"hidden\" name=\"recaptcha_challenge_field\" value=\"" + k + "\"/>");
		} else if (h.equals("flashx.tv") && path.startsWith("/video/")) {
			html(ex, "<object type=\"application/x-shockwave-flash\" data=\"/player.swf\" width=\"640\" height=\"360\"><embed src=\"/player.swf\" flashvars=\"v="
					+ slug + "\" width=\"640\" height=\"360\"/></object>");
		} else if (h.equals("donevideo.com")) {
			html(ex, "<div id=\"player\"></div>\n<script type=\"text/javascript\">"
					+ pack("jwplayer(\"player\").setup({file:\"" + base + "/media/" + slug + "_480.mp4\"});") + "</script>");
		} else if (h.equals("clicktoview.org")) {
			String hidden = Base64.getEncoder().encodeToString(("<iframe src=\"http://www.vidstream.tv/embed/" + slug + "\"></iframe>").getBytes(StandardCharsets.UTF_8));
			html(ex, "<script type=\"text/javascript\">function Decrypt_text() { return atob(\"" + hidden + "\"); }</script>");
		} else if (h.equals("vidxden.com") && path.endsWith(".xml")) {
			StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<playlist version=\"1\" xmlns=\"http://xspf.org/ns/0/\"><trackList>\n");
			for (int part = 1; part <= 2; part++) {
				s.append("<track><title>Part ").append(part).append("</title><location>").append(base).append("/media/").append(slug).append("_").append(part)
						.append(".mp4</location></track>\n");
			}
			reply(ex, "application/xspf+xml", s.append("</trackList></playlist>\n").toString().getBytes(StandardCharsets.UTF_8));
		} else if (h.equals("vidxden.com")) {
			html(ex, "<script>jwplayer(\"player\").setup({playlist: \"" + base + "/playlist/" + slug + ".xml\"});</script>");
		} else if (h.equals("vidbux.com") && path.endsWith(".json")) {
			reply(ex, "application/json", ("{\"playlist\":[{\"comment\":\"Part 1\",\"file\":\"" + base + "/media/" + slug + "_1.mp4\"},{\"comment\":\"Part 2\",\"file\":\""
					+ base + "/media/" + slug + "_2.mp4\"}]}").getBytes(StandardCharsets.UTF_8));
		} else if (h.equals("vidbux.com")) {
			html(ex, "<script>player.load({\"playlist\":\"" + (base + "/playlist/" + slug + ".json").replace("/", "\\/") + "\"});</script>");
		} else if (h.equals("monsteruploads.eu") && path.endsWith(".txt")) {
			reply(ex, "text/plain", ("fileurl=" + (base + "/media/" + slug + "_480.mp4").replace(":", "%3A").replace("/", "%2F") + "&title=" + slug)
					.getBytes(StandardCharsets.UTF_8));
		} else if (h.equals("monsteruploads.eu")) {
			html(ex, "<p>Your file is ready: <a href=\"/get/" + slug + ".txt\">download link</a></p>");
		} else if (h.equals("vidstream.tv") && path.startsWith("/watch/")) {
			html(ex, "<iframe src=\"/embed/" + slug + "\" width=\"640\" height=\"360\"></iframe>");
		} else if (h.equals("vidstream.tv") && path.startsWith("/embed/")) {
			html(ex, video(base, slug));
		} else if (h.equals("vidstream.tv") && path.startsWith("/playlist/")) {
			html(ex, "<iframe src=\"http://www.youtube.com/embed/videoseries?list=" + slug + "\" width=\"640\" height=\"360\"></iframe>");
		} else if (h.equals("vidstream.tv") && path.startsWith("/deleted/")) {
			html(ex, "<div class=\"error\">This video was deleted by its owner</div>");
		} else if (h.equals("vkontakte.ru") && path.startsWith("/video/")) {
			html(ex, "<embed src=\"/player.swf\" flashvars=\"file=http://www.vidstream.tv/embed/" + slug + "\" width=\"640\" height=\"360\"/>");
		} else if (h.equals("youtube.com") && path.equals("/embed/videoseries") && query != null) {
			html(ex, video("http://www.vidstream.tv", query.replaceFirst("^list=", "")));
		} else {
			return false;
		}
		return true;
	}

	/** The captcha code of a slug: four digits. */
	public static String code(String slug) {
		// The code depends only on the slug's String.hashCode: the sign bit is masked off, the
		// value is taken modulo 10000 and padded to four digits, so it is never negative and may
		// begin with zeros.
		return String.format("%04d", (slug.hashCode() & 0x7fffffff) % 10000);
	}

	private static String video(String base, String slug) {
		StringBuilder s = new StringBuilder("<video controls=\"controls\" width=\"640\" height=\"360\">\n");
		for (String q : new String[] {"360", "480", "720"}) {
			s.append("<source src=\"").append(base).append("/media/").append(slug).append('_').append(q).append(".mp4\" type=\"video/mp4\" label=\"").append(q)
					.append("p\"/>\n");
		}
		return s.append("</video>").toString();
	}

	/** The script packed the way eval(function(p,a,c,k,e,d)...) packers do: words replaced by base-36 numbers. */
	private static String pack(String script) {
		List<String> words = new ArrayList<String>();
		StringBuffer p = new StringBuffer();
		Matcher m = Pattern.compile("\\b\\w+\\b").matcher(script);
		while (m.find()) {
			if (!words.contains(m.group())) words.add(m.group());
			m.appendReplacement(p, Integer.toString(words.indexOf(m.group()), 36));
		}
		m.appendTail(p);
		return "eval(function(p,a,c,k,e,d){e=function(c){return c.toString(36)};if(!''.replace(/^/,String)){while(c--){d[c.toString(a)]=k[c]||c.toString(a)}"
				+ "k=[function(e){return d[e]}];e=function(){return'\\\\w+'};c=1};while(c--){if(k[c]){p=p.replace(new RegExp('\\\\b'+e(c)+'\\\\b','g'),k[c])}}return p}('"
				+ p + "',36," + words.size() + ",'" + String.join("|", words) + "'.split('|'),0,{}))";
	}

	private static byte[] captcha(String code) throws IOException {
		BufferedImage img = new BufferedImage(16 * code.length() + 8, 28, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.setColor(Color.DARK_GRAY);
		for (int i = 0; i < code.length(); i++) {
			int digit = DIGITS[code.charAt(i) - '0'];
			for (int s = 0; s < 7; s++) {
				if ((digit & (0x40 >> s)) != 0) {
					g.fillRect(6 + 16 * i + SEGMENTS[s][0], 4 + SEGMENTS[s][1], SEGMENTS[s][2], SEGMENTS[s][3]);
				}
			}
		}
		g.dispose();
		return SiteServer.png(img);
	}

	private static void reply(HttpExchange ex, String type, byte[] body) throws IOException {
		SiteServer.reply(ex, 200, type.startsWith("text/") ? type + "; charset=UTF-8" : type, body);
	}

	private static void html(HttpExchange ex, String body) throws IOException {
		reply(ex, "text/html", SiteServer.page("Video", body).getBytes(StandardCharsets.UTF_8));
	}
}
