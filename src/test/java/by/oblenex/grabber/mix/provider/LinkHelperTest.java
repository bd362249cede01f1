/*
 * Drives LinkHelper.parseLink over hosting pages loaded through HttpClient, as the link tasks load
 * them, and checks the Link each page resolves to: its type, its URL and, for some, its parameters
 * or data. A resolved link is often fed back through resolve for the next round, so several checks
 * chain from page to page until a media file address appears. Other tests cover XML and JSON
 * playlists turning into rows, captcha answers posted back as form parameters, and null or empty
 * results for pages with nothing usable. Every Link is made by the application's catalog.
 */
package by.oblenex.grabber.mix.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import by.oblenex.grabber.mix.model.Catalog;
import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.model.Seria;
import by.oblenex.grabber.mix.parser.FeedParser;
import by.oblenex.grabber.mix.parser.HttpClient;
import by.oblenex.grabber.mix.parser.JsonParser;
import by.oblenex.grabber.mix.types.LinkType;

import com.video.grabber.mix.StandIn;

import java.io.IOException;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sitestub.HostingPages;

/** LinkHelper on the stand-in hosting pages, loaded as the link tasks load them. */
@RunWith(RobolectricTestRunner.class)
public class LinkHelperTest {
	private Catalog catalog;

	@Before
	public void setUp() throws Exception {
		// Taken again before each test from the application's item factory.
		catalog = StandIn.app().getItemFactory();
	}

	private String load(Link link) throws IOException {
		return HttpClient.getInstance().load(link);
	}

	/** Loads a hosting page and resolves it at 480p, as MovieLinkTask does. */
	private Link resolve(Link page) throws IOException {
		// 480 is the requested quality; where a page offers several files, the tests expect the
		// one named with _480.
		return LinkHelper.parseLink(page.getUrl(), load(page), 480, catalog);
	}

	private Link resolve(String url) throws IOException {
		// Wraps a bare URL in a catalog Link before loading and resolving it.
		return resolve(catalog.createLink(url, null));
	}

	@Test
	public void eachHostingPageGivesItsOutcome() throws Exception {
		// Each row holds a start URL, the expected type name and the expected URL. Type and URL
		// are compared as one string, labelled with the start URL, so a failure shows both at
		// once.
		String[][] cases = {
				{"http://www.vidstream.tv/embed/a", "MOVIE", "http://www.vidstream.tv/media/a_480.mp4"},
				{"http://www.vidxden.com/b", "XML", "http://www.vidxden.com/playlist/b.xml"},
				{"http://www.vidbux.com/c", "JSON", "http://www.vidbux.com/playlist/c.json"},
				{"http://www.monsteruploads.eu/d", "URL_TO_TXT", "http://www.monsteruploads.eu/get/d.txt"},
				{"http://www.flashx.tv/video/e", "MOVIE_BY_FLASH", "http://www.flashx.tv/player.swf?v=e"},
				{"http://www.vidstream.tv/watch/f", "PROVIDER_LINK", "http://www.vidstream.tv/embed/f"},
				{"http://www.vidstream.tv/playlist/g", "YOU_TUBE_PLAY_LIST", "http://www.youtube.com/embed/videoseries?list=g"},
				{"http://www.putlocker.com/file/h", "PROVIDER_DATA", "http://www.putlocker.com/file/h"},
				{"http://videozed.net/i.html", "CAPTCHA_VIEW", "http://videozed.net/i.html"},
				{"http://www.donevideo.com/j", "SCRIPT_PACKED_DATA", "http://www.donevideo.com/j"},
				{"http://www.clicktoview.org/k", "FILMSHOW_DATA", "http://www.clicktoview.org/k"}};
		for (String[] c : cases) {
			Link link = resolve(c[0]);
			assertEquals(c[0], c[1] + " " + c[2], link.getType() + " " + link.getUrl());
		}
		// A deleted page resolves to FAIL_LINK titled with the page's message, rather than to
		// null.
		Link deleted = resolve("http://www.vidstream.tv/deleted/l");
		assertEquals(LinkType.FAIL_LINK, deleted.getType());
		assertEquals("This video was deleted by its owner", deleted.getTitle());

		// the next rounds: a continue form posted back, a player page, a YouTube playlist; the quality asked wins
		Link form = resolve("http://www.putlocker.com/file/h");
		// The continue form's hidden hash field goes into params; resolving the form again at 720
		// picks the _720 file, so the quality argument, not the page, decides the file.
		assertEquals("h", form.getParams().get("hash"));
		assertEquals("http://www.putlocker.com/media/h_720.mp4", LinkHelper.parseLink(form.getUrl(), load(form), 720, catalog).getUrl());
		// Two rounds: the watch page gives a PROVIDER_LINK to the embed page, and that page gives
		// the media file.
		assertEquals("http://www.vidstream.tv/media/f_480.mp4", resolve(resolve("http://www.vidstream.tv/watch/f")).getUrl());
		// The playlist page resolves in two rounds the same way and ends at the _480 file.
		assertEquals("http://www.vidstream.tv/media/g_480.mp4", resolve(resolve("http://www.vidstream.tv/playlist/g")).getUrl());
		// The URL_TO_TXT link leads to a text body whose fileurl field holds the percent-encoded
		// media address.
		assertTrue(load(resolve("http://www.monsteruploads.eu/d")).startsWith("fileurl=http%3A%2F%2Fwww.monsteruploads.eu%2Fmedia%2Fd_480.mp4&"));

		// the WebView pages: a packed script, and a page whose Decrypt_text() gives the player address
		assertTrue(resolve("http://www.donevideo.com/j").getData().startsWith("eval(function(p,a,c,k,e,d)"));
		Link filmshow = resolve("http://www.clicktoview.org/k");
		assertTrue(filmshow.getData().contains("Decrypt_text"));
		// decodeUrl takes the iframe src out of the HTML that the page's Decrypt_text() produces.
		assertEquals("http://www.vidstream.tv/embed/k", LinkHelper.decodeUrl("<iframe src=\"http://www.vidstream.tv/embed/k\"></iframe>", filmshow));
	}

	@Test
	public void playlistsBecomeRows() throws Exception {
		// The XML and JSON links from the first test load playlists that both parse to two Seria
		// rows; the regex accepts either host and either file letter for the second row.
		List xml = FeedParser.parseFeed(load(resolve("http://www.vidxden.com/b")));
		List json = JsonParser.parseJson(load(resolve("http://www.vidbux.com/c")));
		for (List rows : new List[] {xml, json}) {
			assertEquals(2, rows.size());
			Seria second = (Seria) rows.get(1);
			assertEquals("Part 2", second.getTitle());
			assertTrue(second.getUrl(), second.getUrl().matches("http://www\\.vid(xden|bux)\\.com/media/[bc]_2\\.mp4"));
			assertEquals(LinkType.MOVIE, second.getType());
		}
	}

	@Test
	public void captchaAnswerIsPostedBack() throws Exception {
		// a captcha image: the code goes back as the form's "code" field (CodeDialogListener)
		Link captcha = resolve("http://videozed.net/night-harbor.html");
		assertEquals("http://videozed.net/captcha/night-harbor.png", captcha.getCaptchaImageUrl());
		assertEquals("night-harbor", captcha.getParams().get("id"));
		// A wrong "code" makes the next round FAIL_LINK, and the answer from HostingPages.code
		// then yields the media file, so params are read again on each resolve.
		LinkHelper.putParam(captcha.getParams(), "code", "wrong");
		assertEquals(LinkType.FAIL_LINK, resolve(captcha).getType());
		LinkHelper.putParam(captcha.getParams(), "code", HostingPages.code("night-harbor"));
		assertEquals("http://videozed.net/media/night-harbor_480.mp4", resolve(captcha).getUrl());

		// a captcha page: its hidden fields, then the answer in both fields (RecaptchaDialogListener)
		Link web = resolve("http://www.captchahost.tv/s");
		assertEquals("http://www.captchahost.tv/challenge?k=s", web.getCaptchaPageUrl());
		// parseCaptchaLinks reads the challenge page's hidden fields into Links, the title holding
		// the field name and the URL holding its value.
		List fields = LinkHelper.parseCaptchaLinks(load(catalog.createLink(web.getCaptchaPageUrl(), null)));
		assertEquals("recaptcha_challenge_field=s", ((Link) fields.get(0)).getTitle() + "=" + ((Link) fields.get(0)).getUrl());
		// The answer is put into both response fields before the form is resolved again.
		LinkHelper.putParam(web.getParams(), "recaptcha_response_field", HostingPages.code("s"));
		LinkHelper.putParam(web.getParams(), "adcopy_response", HostingPages.code("s"));
		assertEquals(LinkType.MOVIE, resolve(web).getType());
	}

	@Test
	public void unreadablePageGivesNothing() throws Exception {
		String url = "http://www.vidstream.tv/embed/a";
		// A page with no recognised player, or null text, gives null rather than a FAIL_LINK
		// entry.
		assertNull(LinkHelper.parseLink(url, "<html><body><p>Nothing to play here</p></body></html>", 480, catalog));
		assertNull(LinkHelper.parseLink(url, null, 480, catalog));
		assertNull(LinkHelper.extractMovieLink("<p>no links</p>", catalog.createLink(url, null)));
		assertNull(LinkHelper.decodeUrl("<p>no address</p>", null));
		// The playlist parsers return empty lists, not null, for text that is not in their format.
		assertTrue(JsonParser.parseJson("<html>not json</html>").isEmpty());
		assertTrue(FeedParser.parseFeed("<html><p>not a feed</html>").isEmpty());
	}
}
