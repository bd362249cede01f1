/*
 * Robolectric tests for two UI parts: a multi-select preference that stores its choice as one
 * string, and a grid that asks for more rows when it is scrolled to the end. Both tests drive the
 * views as a user would, then drain the main looper so that posted work runs before the asserts.
 * The helper open finds a preference's row in the settings list, clicks it and returns the latest
 * dialog. The helper layout advances the looper by 100 ms so that posted layout passes run.
 */
package by.oblenex.grabber.mix.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.video.grabber.mix.GrabVideoApplication;
import com.video.grabber.mix.StandIn;
import com.video.grabber.mix.activity.Preferences;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	// The providers setting: stored value -> checked entries -> changed -> stored value.
	@Test
	public void multiSelectValueRoundTrip() throws Exception {
		GrabVideoApplication app = StandIn.app();
		// Seeds the stored value before the activity is built, so the preference reads "all" when
		// it binds.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("providers", "all").commit();
		Preferences settings = Robolectric.buildActivity(Preferences.class).setup().get();
		MultiSelectListPreference pref = (MultiSelectListPreference) settings.findPreference("providers");
		// "all" stands for the first three sites
		AlertDialog dialog = open(settings, pref);
		ListView items = dialog.getListView();
		assertTrue(items.isItemChecked(0) && items.isItemChecked(1) && items.isItemChecked(2));
		assertFalse(items.isItemChecked(3));
		// Unchecks the first entry and checks the fourth, leaving entries two to four checked; the
		// expected string is their values joined with "|" in list order.
		items.performItemClick(null, 0, 0);
		items.performItemClick(null, 3, 3);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The save from the positive button may be posted, so the looper is drained before
		// preferences are read.
		shadowOf(Looper.getMainLooper()).idle();
		String expected = "http://www.ekranka.tv/|http://www.iwannawatch.co/|http://www.1channel.ch/";
		assertEquals(expected, PreferenceManager.getDefaultSharedPreferences(app).getString("providers", null));

		// reopened, the stored choice shows; cancelling keeps it
		dialog = open(settings, pref);
		items = dialog.getListView();
		assertFalse(items.isItemChecked(0));
		assertTrue(items.isItemChecked(3));
		// Toggles the sixth entry and then cancels, so the stored string must stay exactly as
		// before.
		items.performItemClick(null, 5, 5);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(expected, PreferenceManager.getDefaultSharedPreferences(app).getString("providers", null));
	}

	// Load-more asks once when the end comes into view, again only after the load completes, and
	// never once disabled.
	@Test
	public void loadMoreFiresOnceAtEnd() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LoadMoreGridView grid = new LoadMoreGridView(activity, null);
		// A one-element array lets the anonymous listener raise a count that the test can read.
		final int[] calls = {0};
		grid.setOnLoadMoreListener(new OnRefreshCallback() {
			@Override
			public void onRefresh() {
				calls[0]++;
			}
		});
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 100; i++) {
			rows.add("Movie " + i);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows);
		grid.setAdapter(adapter);
		activity.setContentView(grid);
		layout();
		assertEquals(0, calls[0]);
		// Bringing the last of the 100 rows into view triggers exactly one request.
		grid.setSelection(99);
		layout();
		assertEquals(1, calls[0]);
		// A data change while the request is still pending must not ask again.
		adapter.notifyDataSetChanged();
		layout();
		assertEquals(1, calls[0]);
		// onLoadMoreComplete re-arms the trigger, so the next layout at the end asks a second
		// time.
		grid.onLoadMoreComplete();
		adapter.notifyDataSetChanged();
		layout();
		assertEquals(2, calls[0]);
		// After disableLoadMore, even a completed load followed by a new layout leaves the count
		// at 2.
		grid.disableLoadMore();
		grid.onLoadMoreComplete();
		adapter.notifyDataSetChanged();
		layout();
		assertEquals(2, calls[0]);
	}

	private static AlertDialog open(Preferences settings, Object pref) {
		ListView list = settings.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Compares by identity because the adapter's items are the Preference objects
			// themselves; clicking the matching row opens its dialog.
			if (adapter.getItem(i) == pref) {
				list.performItemClick(null, i, adapter.getItemId(i));
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		// Returns the most recent dialog Robolectric recorded, so a click that opened nothing
		// could hand back an older dialog or null.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void layout() {
		// idleFor moves the paused main looper's clock forward by 100 ms and runs whatever falls
		// due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
}
