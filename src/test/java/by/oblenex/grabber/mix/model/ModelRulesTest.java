/*
 * Checks two model rules under Robolectric. First, lookups from a stored ordinal, a pager position
 * or a value return the matching constant and give null outside the valid range. Second, Movie
 * equality and hash code rest only on the page URL, which is what list contains and indexOf depend
 * on. The pager label arrays are also checked against the constant counts.
 */
package by.oblenex.grabber.mix.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.types.MovieListType;
import by.oblenex.grabber.mix.types.MovieTab;

import com.video.grabber.mix.GrabVideoApplication;
import com.video.grabber.mix.R;
import com.video.grabber.mix.StandIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {
	// Stored ordinals and pager positions map back to their constants; anything else gives null.
	@Test
	public void ordinalLookupsGiveNullOutOfRange() throws Exception {
		GrabVideoApplication app = StandIn.app();
		// Round trip: a constant's ordinal maps back to that constant, while -1 and
		// values().length, the first index past the end, give null.
		assertEquals(ListType.FAVORITE, ListType.fromIndex(ListType.FAVORITE.ordinal()));
		assertNull(ListType.fromIndex(-1));
		assertNull(ListType.fromIndex(ListType.values().length));
		// MovieListType accepts positions 0 to 3, so 4 is the first position out of range;
		// MovieTab's last valid position is 4.
		assertEquals(MovieListType.FAVORITE, MovieListType.fromPosition(3));
		assertNull(MovieListType.fromPosition(-1));
		assertNull(MovieListType.fromPosition(4));
		assertEquals(MovieTab.SIMILAR, MovieTab.fromPosition(4));
		assertNull(MovieTab.fromPosition(5));
		assertEquals(BrowseType.COUNTRY, BrowseType.fromValue(4));
		assertNull(BrowseType.fromValue(-1));
		assertNull(BrowseType.fromValue(BrowseType.values().length));
		// the pagers label their pages from these arrays, one per constant
		Resources res = app.getResources();
		// One label per constant: adding a constant without a label, or a label without a
		// constant, fails these checks.
		assertEquals(MovieListType.values().length, res.getStringArray(R.array.mainTabItems).length);
		assertEquals(MovieTab.values().length, res.getStringArray(R.array.movieTabItems).length);
	}

	// The favourites cache finds a movie by its page URL, whatever else differs.
	@Test
	public void moviesAreEqualByPageUrl() {
		Movie listed = movie("http://www.filmix.net/a", "A");
		Movie opened = movie("http://www.filmix.net/a", "A (2012)");
		// The title and the new flag differ between the two movies, yet equals and hashCode must
		// still match.
		opened.setNew(true);
		assertEquals(listed, opened);
		assertEquals(listed.hashCode(), opened.hashCode());
		List<Movie> favourites = new ArrayList<Movie>(Arrays.asList(movie("http://www.filmix.net/b", "B"), listed));
		assertTrue(favourites.contains(opened));
		// indexOf uses equals, so the opened copy is found at index 1, where the listed movie
		// sits.
		assertEquals(1, favourites.indexOf(opened));
		assertFalse(listed.equals(movie("http://www.filmix.net/b", "A")));
		// movies without a page URL never match one another
		assertFalse(movie(null, "A").equals(movie(null, "A")));
		// A String holding the same URL is not a Movie, so equals is false.
		assertFalse(listed.equals("http://www.filmix.net/a"));
	}

	private static Movie movie(String url, String title) {
		Movie m = new Movie();
		m.setLink(url);
		m.setTitle(title);
		return m;
	}
}
