/*
 * A stand-in for the update-check server (it can't be had), written from its callers: it answers
 * R.string.update_track_url (http://update.videograbbermix.com/version.txt) with key=value lines
 * (app_version, app_url, infringement_movies comma-separated, lower-case title prefixes) that
 * by.oblenex.grabber.mix.update.UpdateCheckTask parses, and takes StatsReporter's install report
 * at /stats. Tests set the answer with setAnswer and read the reports from statsCount.
 */
package sitestub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpExchange;

public class UpdateAnswer {
	public static final String HOST = "update.videograbbermix.com";

	private static String version = "1.1";
	private static String blocked = "";
	public static volatile int statsCount;

	/** The version offered and the blocked title prefixes (comma-separated) of the next answers. */
	public static void setAnswer(String appVersion, String infringementMovies) {
		version = appVersion;
		blocked = infringementMovies;
	}

	public static boolean serve(HttpExchange ex, String host, String path) throws IOException {
		if (!HOST.equals(host)) {
			return false;
		}
		if (path.equals("/stats")) {
			statsCount++;
			SiteServer.reply(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/version.txt")) {
			String answer = "app_version=" + version + "\napp_url=http://" + HOST + "/grabber.apk\ninfringement_movies=" + blocked + "\n";
			SiteServer.reply(ex, 200, "text/plain; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
		} else {
			SiteServer.reply(ex, 404, "text/plain", new byte[0]);
		}
		return true;
	}
}
