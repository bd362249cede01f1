/*
 * Feeds three kinds of playlist text to FeedParser.parseFeed and checks the Seria entries it
 * returns: a trackList whose tracks have a title, a location or file, and a size; an RSS channel
 * of media:content items; and an error element. assertSeria compares each entry's title, URL and
 * link type. Broken XML still yields entries through a plain-text reading, and empty text yields
 * an empty list.
 */
package by.oblenex.grabber.mix.parser;

import static org.junit.Assert.assertEquals;

import by.oblenex.grabber.mix.model.Seria;
import by.oblenex.grabber.mix.types.LinkType;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Playlists of the hosting pages become episode entries (LinkHelper's XML playlist outcome).
@RunWith(RobolectricTestRunner.class)
public class FeedParserTest {
	@Test
	public void trackList() {
		// Three tracks: one with a location and filesize, one whose file text has a word before
		// the link, and one with no link at all.
		List list = FeedParser.parseFeed("<playlist><trackList>"
				+ "<track><title>Part 1</title><location>http://cdn.example/1.mp4</location><filesize>700 MB</filesize></track>"
				+ "<track><title>Part 2</title><file>stream http://cdn.example/2.flv</file></track>"
				+ "<track><title>Part 3</title></track>"
				+ "</trackList></playlist>");
		assertEquals(3, list.size());
		assertSeria(list.get(0), "Part 1", "http://cdn.example/1.mp4", LinkType.MOVIE);
		assertEquals("700 MB", ((Seria) list.get(0)).getInfo());
		// the last word of the file text is the link
		assertSeria(list.get(1), "Part 2", "http://cdn.example/2.flv", LinkType.MOVIE);
		// A track with neither location nor file is kept, typed FAIL_LINK with a null URL, so the
		// list size still counts it.
		assertSeria(list.get(2), "Part 3", null, LinkType.FAIL_LINK);
	}

	@Test
	public void rssItemsOnlyVideo() {
		// The photo item is dropped as not video, and the second item's two media:content elements
		// give only one entry from the first, so three items make two entries.
		List list = FeedParser.parseFeed("<rss><channel>"
				+ "<item><title>Photo</title><media:content url=\"http://cdn.example/p.jpg\"/></item>"
				+ "<item><title>Video</title><media:content url=\"http://cdn.example/v.mp4\" duration=\"90\"/>"
				+ "<media:content url=\"http://cdn.example/v2.mp4\"/></item>"
				+ "<item><title>Video</title><media:content url=\"http://cdn.example/v3.mp4\"/></item>"
				+ "</channel></rss>");
		assertEquals(2, list.size());
		assertSeria(list.get(0), "Video", "http://cdn.example/v.mp4", LinkType.MOVIE);
		// The duration attribute 90 becomes the info text "90 min".
		assertEquals("90 min", ((Seria) list.get(0)).getInfo());
		// no duration: the entry is kept without one
		assertSeria(list.get(1), "Video", "http://cdn.example/v3.mp4", LinkType.MOVIE);
	}

	@Test
	public void errorEntryAndBrokenXml() {
		// The error attribute becomes the title of a FAIL_LINK entry that has no URL.
		List list = FeedParser.parseFeed("<r><e error=\"File removed\"/></r>");
		assertEquals(1, list.size());
		assertSeria(list.get(0), "File removed", null, LinkType.FAIL_LINK);
		// not XML: the text of the first file element is still found
		list = FeedParser.parseFeed("<list><file>http://cdn.example/x.mp4</file><oops></list>");
		assertEquals(1, list.size());
		// This plain-text reading recovers the link but not a title, so the title is null.
		assertSeria(list.get(0), null, "http://cdn.example/x.mp4", LinkType.MOVIE);
		// broken RSS: the plain-text reading of its video items
		list = FeedParser.parseFeed("<rss><item><title>Video</title><media:content url=\"http://cdn.example/l.mp4\" /><oops></rss>");
		// The same holds for broken RSS: the URL survives but the title is null.
		assertSeria(list.get(0), null, "http://cdn.example/l.mp4", LinkType.MOVIE);
		// Empty text gives an empty list, not null.
		assertEquals(0, FeedParser.parseFeed("").size());
	}

	/**
	 * Casts to Seria, so an entry of another type fails with ClassCastException rather than an
	 * assertion message.
	 */
	private static void assertSeria(Object o, String title, String url, LinkType type) {
		Seria s = (Seria) o;
		assertEquals(title, s.getTitle());
		assertEquals(url, s.getUrl());
		assertEquals(type, s.getType());
	}
}
