/*
 * Checks that the application's item factory turns a page address into a Link with the parser
 * class chosen by its host, and with the foreign flag, text encoding and cookie set for that
 * address. One table of address and parser pairs is looped over, then single addresses test the
 * other fields.
 */
package com.video.grabber.mix.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.provider.KinoLiveParser;
import by.oblenex.grabber.mix.provider.MailRuParser;
import by.oblenex.grabber.mix.provider.MovsParser;
import by.oblenex.grabber.mix.provider.OneChannelParser;
import by.oblenex.grabber.mix.provider.SolarMovieMxParser;
import by.oblenex.grabber.mix.provider.SolarMovieParser;
import by.oblenex.grabber.mix.provider.VidicsParser;
import by.oblenex.grabber.mix.provider.WatchSeriesAgParser;
import by.oblenex.grabber.mix.provider.WatchTvSeriesParser;

import com.video.grabber.mix.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SourceResolverTest {
	@Test
	public void picksTheParserByHost() throws Exception {
		// The cast fails the test if the application returns a different factory type.
		CachingSourceFactory catalog = (CachingSourceFactory) StandIn.app().getItemFactory();
		// Each row pairs an address with the parser class expected for its host.
		Object[][] cases = {
				{"http://www.vidics.ch/movie/x", VidicsParser.class},
				{"http://www.movs.eu/movie/x", MovsParser.class},
				{"http://www.solarmovie.mx/movie/x", SolarMovieMxParser.class},
				{"http://www.solarmovie.is/movie/x", SolarMovieParser.class},
				{"http://www.vodly.to/movie/x", OneChannelParser.class},
				{"http://www.watchseries.ag/movie/x", WatchSeriesAgParser.class},
				{"http://www.watchseries.to/movie/x", WatchTvSeriesParser.class},
				{"http://www.torrentino.com/search/x", MailRuParser.class},
				{"http://www.kino-live.org/movie/x", KinoLiveParser.class}};
		for (Object[] c : cases) {
			Link link = catalog.createLink((String) c[0], null);
			// The address is the assertion message, so a failure names its case.
			assertEquals((String) c[0], c[1], link.getProvider().getClass());
		}
		// A site's root address with no path is flagged foreign, unlike the movie page checked
		// below.
		assertTrue(catalog.createLink("http://www.vidics.ch/", null).isForeign());

		// kino-live pages are read in the parser's windows-1251, its text files in UTF-8
		Link page = catalog.createLink("http://www.kino-live.org/movie/x", null);
		assertEquals("windows-1251", page.getEncoding());
		assertFalse(page.isForeign());
		assertEquals("UTF-8", catalog.createLink("http://www.kino-live.org/get/x.txt", null).getEncoding());

		// The cookie is set from the host alone.
		assertEquals("onlylanguage=en", catalog.createLink("http://www.movie4k.to/", null).getCookie());
		// a hosting page has no parser
		Link hosting = catalog.createLink("http://www.putlocker.com/file/x", null);
		// A hosting address gets a Link without a parser, read in UTF-8.
		assertNull(hosting.getProvider());
		assertEquals("UTF-8", hosting.getEncoding());
	}
}
