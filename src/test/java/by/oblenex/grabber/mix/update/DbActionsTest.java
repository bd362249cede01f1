/*
 * Runs every database action through the background task the app uses for it, and checks the rows
 * it stores, the app's reload flags and the poster loader. The setup swaps AsyncTask's executor
 * for a paused one, so background work only runs when run() drains it. Each helper builds an
 * AsyncLoadTask or DbTask, executes it, drains the executor and the main looper, and returns
 * task.get(). All tests share one database, reached through the application from StandIn.app().
 */
package by.oblenex.grabber.mix.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.model.MediaGroup;
import by.oblenex.grabber.mix.model.Movie;
import by.oblenex.grabber.mix.model.Seria;

import com.video.grabber.mix.GrabVideoApplication;
import com.video.grabber.mix.R;
import com.video.grabber.mix.StandIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Each DbAction through the task the program runs it with, the reload handshake, the image loader. */
@RunWith(RobolectricTestRunner.class)
public class DbActionsTest {
	/**
	 * Prefix that movie() puts before a slug that doesn't start with "http", so "night-harbor"
	 * becomes SITE + "night-harbor".
	 */
	private static final String SITE = "http://www.1channel.ch/movie/";
	private GrabVideoApplication app;
	private PausedExecutorService tasks;

	@Before
	public void start() throws Exception {
		// Queued background work waits here until run() calls runAll, so each result is ready by
		// the time task.get() is called.
		tasks = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		app = StandIn.app();
	}

	@Test
	public void movieRows() throws Exception {
		Movie a = movie("night-harbor", "Night Harbor", "ep1");
		write(DbAction.INSERT, ListType.HISTORY, a);
		// The sleeps space the inserts apart in time, so the newest-first order checked below
		// doesn't rest on two writes sharing one timestamp.
		Thread.sleep(5);
		write(DbAction.INSERT, ListType.HISTORY, movie("paper-kingdom", "Paper Kingdom"));
		Thread.sleep(5);
		// Same link again, with a new title and episode: history keeps one row, takes the later
		// title and adds ep2 to ep1, as the next asserts show.
		a = movie("night-harbor", "Night Harbor 2", "ep2");
		write(DbAction.INSERT, ListType.HISTORY, a);
		Movie favourite = movie("night-harbor", "Night Harbor 2");
		favourite.setCategoryId(Integer.valueOf(3));
		write(DbAction.INSERT, ListType.FAVORITE, favourite);
		// one history row a link, newest first
		List history = select(ListType.HISTORY);
		// Night Harbor 2 comes first because its re-insert was the last history write.
		assertEquals(Arrays.asList("Night Harbor 2", "Paper Kingdom"), titles(history));

		// The first element of the result is a Movie carrying the series stored for the link; the
		// Movie passed in keeps null series.
		List watched = write(DbAction.SELECT_SERIES_BY_BASE_LINK, ListType.ALL, a);
		assertEquals(Arrays.asList("ep1", "ep2"), titles(((Movie) watched.get(0)).getSeries()));
		assertTrue(((Seria) ((Movie) watched.get(0)).getSeries().get(0)).isWatched());
		assertNull(a.getSeries());

		// the favourites kept by the app, reloaded after the favourite write, are the full rows
		assertEquals(1, app.getFavoriteMovies().size());
		Movie fav = (Movie) app.getFavoriteMovies().get(0);
		// Two series, although the favourite was inserted with none: they are the episodes watched
		// under the same link through history.
		assertEquals(2, fav.getSeries().size());
		fav.setNew(true);
		fav.setGuid("item-7");
		// UPDATE takes an array of movies; re-reading shows the new flag, the guid and the folder
		// id 3 set at insert all kept.
		write(DbAction.UPDATE, ListType.FAVORITE, new Movie[] {fav});
		fav = (Movie) select(ListType.FAVORITE).get(0);
		assertTrue(fav.isNew());
		assertEquals("item-7", fav.getGuid());
		assertEquals(Integer.valueOf(3), fav.getCategoryId());

		// CLEAN_SERIES drops the link's watched episodes, so the next series lookup returns an
		// empty list.
		write(DbAction.CLEAN_SERIES, ListType.ALL, a);
		assertTrue(((Movie) write(DbAction.SELECT_SERIES_BY_BASE_LINK, ListType.ALL, a).get(0)).getSeries().isEmpty());
		// Matched by link alone (the title is null): the favourite goes, and the two history rows
		// stay.
		write(DbAction.DELETE, ListType.FAVORITE, movie("night-harbor", null));
		assertTrue(select(ListType.FAVORITE).isEmpty());
		assertEquals(2, select(ListType.HISTORY).size());

		Movie noId = movie("paper-kingdom", null);
		// One id-less Movie and one row read back with its id: only Paper Kingdom goes, Night
		// Harbor 2 stays.
		write(DbAction.DELETE_BY_ID, ListType.ALL, new Movie[] {noId, (Movie) history.get(1)});
		assertEquals(Arrays.asList("Night Harbor 2"), titles(select(ListType.HISTORY)));
		write(DbAction.DELETE_ALL, ListType.HISTORY, new Movie());
		assertTrue(select(ListType.HISTORY).isEmpty());

		// rows of a moved site follow it, with their watched episodes
		write(DbAction.INSERT, ListType.FAVORITE, movie("http://www.stepashka.com/movie/x", "X", "e1"));
		write(DbAction.INSERT, ListType.FAVORITE, movie("paper-kingdom", "Paper Kingdom"));
		// MIGRATE returns the links it rewrote: only the favourite on the old host is moved, and
		// the one under SITE is left alone.
		assertEquals(Arrays.asList("http://www.stepashka.org/movie/x"), write(DbAction.MIGRATE, ListType.ALL, new Movie()));
		Movie moved = movie("http://www.stepashka.org/movie/x", null);
		// The episode e1 watched under the old link is now found under the new one.
		assertEquals(1, ((Movie) write(DbAction.SELECT_SERIES_BY_BASE_LINK, ListType.ALL, moved).get(0)).getSeries().size());
		// A second MIGRATE finds nothing left to move and returns an empty list.
		assertTrue(write(DbAction.MIGRATE, ListType.ALL, new Movie()).isEmpty());
	}

	@Test
	public void folders() throws Exception {
		// INSERT_FOLDER returns the stored group with its new id, which is above zero.
		List added = run(new by.oblenex.grabber.mix.async.DbTask(app, DbAction.INSERT_FOLDER, false), new MediaGroup("Kids"));
		Integer kids = ((MediaGroup) added.get(0)).getId();
		assertTrue(kids > 0);
		Movie m = movie("night-harbor", "Night Harbor");
		m.setCategoryId(kids);
		write(DbAction.INSERT, ListType.FAVORITE, m);
		write(DbAction.INSERT, ListType.FAVORITE, movie("paper-kingdom", "Paper Kingdom"));

		MediaGroup folder = new MediaGroup("Children");
		folder.setId(kids);
		// UPDATE_FOLDER renames the folder found by the id set just before.
		folder(DbAction.UPDATE_FOLDER, folder);
		List all = folder(DbAction.SELECT_ALL_CATEGORIES, new MediaGroup());
		// The list starts with a default entry named favorite_title, with id -1, followed by the
		// stored folders.
		assertEquals(Arrays.asList(app.getString(R.string.favorite_title), "Children"), names(all));
		assertEquals(Integer.valueOf(-1), ((MediaGroup) all.get(0)).getId());
		// Only the movie given the folder id is listed; Paper Kingdom has no folder.
		assertEquals(Arrays.asList("Night Harbor"), titles(folder(DbAction.SELECT_MOVIES_BY_CATEGORY, folder)));

		// deleting every row keeps the default entry and the favourites, out of their folder
		folder(DbAction.DELETE_FOLDER, (MediaGroup[]) all.toArray(new MediaGroup[0]));
		assertEquals(Arrays.asList(app.getString(R.string.favorite_title)), names(folder(DbAction.SELECT_ALL_CATEGORIES, new MediaGroup())));
		assertEquals(2, select(ListType.FAVORITE).size());
		// Both favourites survive, and the one checked has its folder id cleared to null.
		assertNull(((Movie) select(ListType.FAVORITE).get(1)).getCategoryId());
	}

	@Test
	public void reloadHandshake() throws Exception {
		// a read asks for no reload; a write asks once for its list, ALL meaning the favourites
		select(ListType.HISTORY);
		// A pure read sets no update flag for either list.
		assertFalse(app.hasUpdates(ListType.HISTORY) || app.hasUpdates(ListType.FAVORITE));
		write(DbAction.INSERT, ListType.HISTORY, movie("night-harbor", "Night Harbor"));
		assertTrue(app.hasUpdates(ListType.HISTORY));
		assertFalse(app.needsReload(ListType.FAVORITE));
		// a favourite written next leaves the history's reload pending
		write(DbAction.INSERT, ListType.FAVORITE, movie("night-harbor", "Night Harbor"));
		// needsReload returns the pending flag and clears it: HISTORY answers true once, then
		// false.
		assertTrue(app.needsReload(ListType.FAVORITE));
		assertTrue(app.needsReload(ListType.HISTORY));
		assertFalse(app.needsReload(ListType.HISTORY));
		// A DELETE_BY_ID with ALL flags the favourites.
		write(DbAction.DELETE_BY_ID, ListType.ALL, new Movie[] {(Movie) select(ListType.HISTORY).get(0)});
		assertTrue(app.hasUpdates(ListType.FAVORITE));
		folder(DbAction.INSERT_FOLDER, new MediaGroup("Kids"));
		// Folder writes flag the catalogue list.
		assertTrue(app.hasUpdates(ListType.CATALOG));
	}

	@Test
	public void imageLoaderShowsPoster() throws Exception {
		ImageView view = new ImageView(app);
		ImageView other = new ImageView(app);
		// Loads the poster once into another view, so it is in the loader before the view under
		// test asks for it.
		ImageLoader.INSTANCE.displayImage("http://www.1channel.ch/poster/iron-valley.png", other);
		Bitmap poster = null;
		// Polls at most 100 times, 50 ms apart (about 5 s), idling the main looper each time so
		// results posted there land, until the view holds a bitmap 40 wide.
		for (int i = 0; i < 100 && (poster == null || poster.getWidth() != 40); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			poster = other.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) other.getDrawable()).getBitmap() : null;
		}
		assertEquals(60, poster.getHeight());
		// the view asks for another poster (already loaded) meanwhile: the first one must not land in it
		ImageLoader.INSTANCE.displayImage("http://www.1channel.ch/poster/night-harbor.png", view);
		ImageLoader.INSTANCE.displayImage("http://www.1channel.ch/poster/iron-valley.png", view);
		// Twenty 50 ms rounds give the earlier night-harbor load time to finish; assertSame then
		// proves the view kept the already-loaded bitmap instance.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertSame(poster, ((BitmapDrawable) view.getDrawable()).getBitmap());
	}

	/**
	 * Each watched name becomes a Seria titled with it, whose url is the link plus "/" plus the
	 * name; the title may be null.
	 */
	private Movie movie(String slug, String title, String... watched) {
		Movie m = new Movie();
		m.setLink(slug.startsWith("http") ? slug : SITE + slug);
		m.setTitle(title);
		List series = new ArrayList();
		for (String w : watched) {
			Seria s = new Seria();
			s.setTitle(w);
			s.setUrl(m.getLink() + "/" + w);
			series.add(s);
		}
		m.setWatchedSeries(series);
		return m;
	}

	/**
	 * Five rounds of executor plus main looper give follow-up work queued by a finished task, such
	 * as the favourites reload checked in movieRows, a chance to run too.
	 */
	private void run() throws Exception {
		for (int i = 0; i < 5; i++) {
			tasks.runAll();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * task.get() is called only after draining, when the result is already there; without the
	 * drain it would block.
	 */
	private List run(AsyncLoadTask task, Object... params) throws Exception {
		task.execute(params);
		run();
		return (List) task.get();
	}

	/**
	 * Used for reads as well as writes; every call builds a fresh AsyncLoadTask with the flag
	 * false.
	 */
	private List write(DbAction action, ListType type, Object... params) throws Exception {
		return run(new AsyncLoadTask(app, action, type, false), params);
	}

	/**
	 * A read is SELECT_BY_TYPE with an empty Movie as the parameter.
	 */
	private List select(ListType type) throws Exception {
		return write(DbAction.SELECT_BY_TYPE, type, new Movie());
	}

	private List folder(DbAction action, MediaGroup... groups) throws Exception {
		// The Object[] cast passes each group as its own task parameter instead of one array.
		return run(new DbTask(app, action, false), (Object[]) groups);
	}

	/**
	 * Each item must be a Movie or a Seria; anything else fails the Seria cast.
	 */
	private static List<String> titles(List items) {
		List<String> titles = new ArrayList<String>();
		for (Object o : items) {
			titles.add(o instanceof Movie ? ((Movie) o).getTitle() : ((Seria) o).getTitle());
		}
		return titles;
	}

	private static List<String> names(List groups) {
		List<String> names = new ArrayList<String>();
		for (Object g : groups) {
			names.add(((MediaGroup) g).getName());
		}
		return names;
	}
}
