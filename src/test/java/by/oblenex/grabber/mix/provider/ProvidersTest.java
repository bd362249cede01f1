/*
 * Tests the site parsers. A Link made from a site URL picks its BaseProvider, HttpClient loads the
 * page, and the provider turns it into movies, browse groups, page items with next links, episode
 * links or comments. The main test walks one site from its home page through browse lists, a
 * two-page category, search, a movie page and a series down to a single episode. The other tests
 * cover a windows-1251 site, a provider with fixed browse lists, comment paging, direct torrent
 * links, and what each layer returns when a page fails to load.
 */
package by.oblenex.grabber.mix.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import by.oblenex.grabber.mix.model.BrowseType;
import by.oblenex.grabber.mix.model.Item;
import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.model.MediaGroup;
import by.oblenex.grabber.mix.model.Movie;
import by.oblenex.grabber.mix.parser.HttpClient;
import by.oblenex.grabber.mix.task.LoadLinksTask;
import by.oblenex.grabber.mix.types.LinkType;

import com.video.grabber.mix.GrabVideoApplication;
import com.video.grabber.mix.StandIn;
import com.video.grabber.mix.task.ItemLoadTask;
import com.video.grabber.mix.task.MovieListTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The site parsers, one test per engine, reading the stand-in sites through the app's proxy. */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
	private GrabVideoApplication app;

	@Before
	public void setUp() throws Exception {
		app = StandIn.app();
	}

	/** A link made the app's way: it carries its parser and encoding. */
	private Link link(String url) {
		// The provider that parses a page comes from this link, which the home, category and movie
		// links below all rely on.
		return app.getItemFactory().createLink(url, null);
	}

	private static String load(Link link) throws IOException {
		return HttpClient.getInstance().load(link);
	}

	/**
	 * Collects titles into a list so a whole result compares in one toString assertion, and a
	 * mismatch shows every title.
	 */
	private static List<String> titles(List movies) {
		List<String> titles = new ArrayList<String>();
		for (Object m : movies) {
			titles.add(((Movie) m).getTitle());
		}
		return titles;
	}

	/**
	 * Collects link types the same way, so a sequence of types compares as one string.
	 */
	private static List<LinkType> types(List links) {
		List<LinkType> types = new ArrayList<LinkType>();
		for (Object l : links) {
			types.add(((Link) l).getType());
		}
		return types;
	}

	@Test
	public void baseProviderReadsHomeBrowseCategorySearchAndMoviePages() throws Exception {
		Link home = link("http://www.primewire.ag/");
		// The home URL decides which provider class is used.
		BaseProvider provider = home.getProvider();
		assertTrue(provider instanceof PrimeWireParser);
		String page = load(home);

		// The home page gives 8 movies with the newest first; these are pages to parse, not direct
		// links, unlike the torrent results below.
		List movies = provider.parseHomeItems(page);
		assertEquals(8, movies.size());
		Movie newest = (Movie) movies.get(0);
		assertEquals("Moon Runners", newest.getTitle());
		assertEquals("http://www.primewire.ag/movie/moon-runners", newest.getLink());
		assertEquals("http://www.primewire.ag/poster/moon-runners.png", newest.getImageLink());
		assertFalse(newest.isDirectLink());

		// GENRE gives three groups. The other browse types are checked by sizes joined into one
		// string: 4 years, 5 movie letters, 3 show letters and 5 countries.
		List genres = provider.listBrowse(page, BrowseType.GENRE);
		assertEquals("Drama", ((MediaGroup) genres.get(0)).getName());
		assertEquals(3, genres.size());
		assertEquals("4 5 3 5", provider.listBrowse(page, BrowseType.YEAR).size() + " " + provider.listBrowse(page, BrowseType.MOVIE_LETTER).size()
				+ " " + provider.listBrowse(page, BrowseType.TV_SHOW_LETTER).size() + " " + provider.listBrowse(page, BrowseType.COUNTRY).size());
		// FAVORITE is not read from the site, so listBrowse returns null for it rather than an
		// empty list.
		assertNull(provider.listBrowse(page, BrowseType.FAVORITE));

		// a category page of 5 dramas, 4 a page; the next link is named by its page number
		Link drama = (Link) ((MediaGroup) genres.get(0)).getLinks().get(0);
		assertEquals("http://www.primewire.ag/genres/drama", drama.getUrl());
		Item first = drama.getProvider().parsePage(load(drama), drama);
		assertEquals(4, first.getMovies().size());
		assertEquals("2012", ((Movie) first.getMovies().get(0)).getYear());
		Link next = first.getNextLinks().get(0);
		assertEquals("2", next.getTitle());
		Item second = next.getProvider().parsePage(load(next), next);
		// The parsed titles serve as the failure message, so a wrong count shows what was read.
		assertEquals(titles(second.getMovies()).toString(), 1, second.getMovies().size());
		assertTrue(second.getNextLinks().isEmpty());

		// search builds the query URL, with spaces as "+", without loading it; loading and parsing
		// that URL gives the single match.
		Link search = (Link) provider.search("long road").get(0);
		assertEquals("http://www.primewire.ag/index.php?search_keywords=long+road", search.getUrl());
		assertEquals("[The Long Road]", titles(search.getProvider().parsePage(load(search), search).getMovies()).toString());

		// a movie page: hosting links named by their source; the movie's missing details filled
		Link moviePage = link("http://www.primewire.ag/movie/the-long-road");
		Movie movie = new Movie();
		// parseEpisodes returns the hosting links, each titled by its host, and fills the given
		// Movie's title, year, description and title page URL from the same page.
		List links = moviePage.getProvider().parseEpisodes(load(moviePage), 480, movie);
		assertEquals(2, links.size());
		assertEquals("vidxden.com", ((Link) links.get(0)).getTitle());
		assertEquals("http://www.vidxden.com/the-long-road", ((Link) links.get(0)).getUrl());
		assertEquals("The Long Road", movie.getTitle());
		assertEquals("2013", movie.getYear());
		assertTrue(movie.getDescription().startsWith("A father and son"));
		assertEquals("http://www.imdb.com/title/tt0000103/", movie.getImdbUrl());

		// a series page: a link a season; a season page: its episodes to open
		Link series = link("http://www.primewire.ag/movie/iron-valley");
		// With a null Movie only links come back: a series page gives one LINK_TO_EPISODES per
		// season, a season page one PROVIDER_LINK per episode, and an episode page its hosting
		// links.
		List seasons = series.getProvider().parseEpisodes(load(series), 480, null);
		assertEquals("[LINK_TO_EPISODES, LINK_TO_EPISODES]", types(seasons).toString());
		Link season = (Link) seasons.get(0);
		assertEquals("Season 1 http://www.primewire.ag/movie/iron-valley/1", season.getTitle() + " " + season.getUrl());
		List episodes = season.getProvider().parseEpisodes(load(season), 480, null);
		assertEquals("[PROVIDER_LINK, PROVIDER_LINK, PROVIDER_LINK]", types(episodes).toString());
		Link pilot = (Link) episodes.get(0);
		assertEquals("http://www.primewire.ag/movie/iron-valley/1/1", pilot.getUrl());
		assertEquals(2, pilot.getProvider().parseEpisodes(load(pilot), 480, null).size());
	}

	@Test
	public void kinoLiveReadsAndSearchesInWindows1251() throws Exception {
		Link home = link("http://www.kino-live.org/");
		BaseProvider provider = home.getProvider();
		// The search word is percent-encoded as the site's windows-1251 bytes, one encoded byte
		// per letter, rather than as UTF-8.
		assertTrue(((Link) provider.search("Ночь").get(0)).getUrl().endsWith("story=%CD%EE%F7%FC"));
		// the stand-in sends its pages in windows-1251: the dash comes through only if read so
		Link moviePage = link("http://www.kino-live.org/movie/moon-runners");
		Movie movie = new Movie();
		provider.parseEpisodes(load(moviePage), 480, movie);
		assertEquals("Smugglers of the 1920s race the law — and each other.", movie.getDescription());
	}

	@Test
	public void spainSeriesParsesItsOwnWay() throws Exception {
		Link home = link("http://spainseries.lt/");
		BaseProvider provider = home.getProvider();
		// This site is parsed by its own provider subclass.
		assertTrue(provider instanceof SpainSeriesProvider);
		assertEquals("Moon Runners", ((Movie) provider.parseHomeItems(load(home)).get(0)).getTitle());

		// fixed browse lists; other browse types have none
		List genres = provider.listBrowse(null, BrowseType.GENRE);
		assertEquals(24, genres.size());
		List letters = provider.listBrowse(null, BrowseType.TV_SHOW_LETTER);
		assertEquals(27, letters.size());
		assertEquals("J", ((MediaGroup) letters.get(10)).getName());
		assertNull(provider.listBrowse(null, BrowseType.YEAR));
		// Genre index 6 is drama, and its link is an .html page.
		Link drama = (Link) ((MediaGroup) genres.get(6)).getLinks().get(0);
		assertEquals("http://spainseries.lt/genres/drama.html", drama.getUrl());
		Item item = drama.getProvider().parsePage(load(drama), drama);
		assertEquals("[Night Harbor, The Long Road, Iron Valley, Green Hills]", titles(item.getMovies()).toString());
		// The additional info joins year and genre with ", ".
		assertEquals("2012, Drama", ((Movie) item.getMovies().get(0)).getAdditionalInfo());
		// a short page is the last one
		Link last = link("http://spainseries.lt/genres/drama.html?page=2");
		assertEquals(0, last.getProvider().parsePage(load(last), last).getNextLinks().size());

		// The same provider parses its own search results page.
		Link search = (Link) provider.search("station").get(0);
		assertEquals("[Station Eleven]", titles(provider.parsePage(load(search), search).getMovies()).toString());

		// a movie page: sources the LinkHelper knows, the whole summary as description
		Link moviePage = link("http://spainseries.lt/movie/night-harbor");
		Movie movie = new Movie();
		// Only sources that LinkHelper can resolve are kept, giving 2 links; the same page also
		// fills the poster, the similar movies and the comments.
		List links = provider.parseEpisodes(load(moviePage), 480, movie);
		assertEquals("putlocker.com", ((Link) links.get(0)).getTitle());
		assertEquals(2, links.size());
		assertEquals("Night Harbor", movie.getTitle());
		assertTrue(movie.getDescription().startsWith("A harbor pilot"));
		assertEquals("http://spainseries.lt/poster/night-harbor.png", movie.getImageLink());
		assertEquals("[The Long Road, Iron Valley, Green Hills, Last Summer]", titles(movie.getSimilarMovies()).toString());
		assertEquals("[Kate, Ivan, Lena, Paul]", titles(movie.getComments().getMovies()).toString());
		Link series = link("http://spainseries.lt/movie/station-eleven");
		// A series page gives one LINK_TO_EPISODES followed by a PROVIDER_LINK per episode.
		assertEquals("[LINK_TO_EPISODES, PROVIDER_LINK, PROVIDER_LINK, PROVIDER_LINK]",
				types(provider.parseEpisodes(load(series), 480, null)).toString());
	}

	@Test
	public void commentsComeAPageAtATimeWithTheNextPageNamedByItsNumber() throws Exception {
		Link page = link("http://www.primewire.ag/movie/night-harbor");
		Movie movie = new Movie();
		// The comments are stored as an Item of Movie objects on the given movie: each holds the
		// author as its title, the text in its quality field, the list type COMMENTS and no link.
		page.getProvider().parseComments(load(page), null, movie);
		Movie comment = (Movie) movie.getComments().getMovies().get(0);
		assertEquals("Kate: The fog scenes are beautiful. COMMENTS null", comment.getTitle() + ": " + comment.getQuality() + " " + comment.getListType() + " " + comment.getLink());
		Link next = movie.getComments().getNextLinks().get(0);
		// The next comment page is titled by its number, and its URL adds ?page=2 to the movie
		// URL.
		assertEquals("2 http://www.primewire.ag/movie/night-harbor?page=2", next.getTitle() + " " + next.getUrl());

		// a page with no comments: none, and no next page
		Link none = link("http://www.primewire.ag/movie/the-long-road");
		// Parsing a page without comments replaces the earlier result: zero comments and zero next
		// links make the sum 0.
		none.getProvider().parseComments(load(none), null, movie);
		assertEquals(0, movie.getComments().getMovies().size() + movie.getComments().getNextLinks().size());
	}

	@Test
	public void torrentSearchGivesDirectLinks() throws Exception {
		// The first search link's results include a movie whose link is the .torrent file itself,
		// marked as a direct link.
		Link search = (Link) link("http://www.kickass.to/").getProvider().search("moon").get(0);
		Movie found = (Movie) search.getProvider().parsePage(load(search), search).getMovies().get(0);
		assertEquals("http://www.kickass.to/torrent/moon-runners.torrent", found.getLink());
		assertTrue(found.isDirectLink());
	}

	@Test
	public void pageThatFailsToLoadGivesNothing() throws Exception {
		Link missing = link("http://www.primewire.ag/movie/no-such-movie");
		BaseProvider provider = missing.getProvider();
		try {
			// A missing page makes load throw IOException; reaching fail would mean it loaded.
			load(missing);
			fail("a missing page loads");
		} catch (IOException expected) {
		}
		// the tasks give null, which their callers skip (or show as an empty list)
		assertNull(new ItemLoadTask(null).execute(missing).get(10, TimeUnit.SECONDS));
		assertNull(new LoadLinksTask(provider).execute(missing).get(10, TimeUnit.SECONDS));
		assertNull(new MovieListTask(new Movie(), provider, 480, null).execute(missing).get(10, TimeUnit.SECONDS));
		// PageLoadTask hands a failed page on as null text
		assertNull(provider.parsePage(null, missing));
		Movie movie = new Movie();
		provider.parseComments(null, null, movie);
		assertNull(movie.getComments());
		assertTrue(provider.parseHomeItems(null).isEmpty());
	}
}
