package com.video.grabber.mix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ListView;

import com.taldetra.mob.android.scheduler.SchedulerService;
import com.taldetra.mob.android.scheduler.c.a.a;
import com.taldetra.mob.android.scheduler.c.a_2;
import com.video.grabber.mix.GrabVideoApplication;
import com.video.grabber.mix.R;
import com.video.grabber.mix.StandIn;
import com.video.grabber.mix.task.NewEpisodeChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 8: the notification history screen: its rows, a tap on one, and "check now". */
@RunWith(RobolectricTestRunner.class)
public class NotificationHistoryViewTest {

	@Test
	public void listsTheRowsATapOpensTheMovieAndMarksItOldCheckNowRunsTheJob() throws Exception {
		GrabVideoApplication app = StandIn.app();
		SQLiteDatabase db = a_2.c(app);
		// rows as SchedulerService stores them: an old one that opens nothing, a new one opening a movie
		new a("old", "Seen", 1000L, R.drawable.ic_launcher, null, "#FFFFFF", null, null).a(db);
		Intent movie = new Intent(app, MovieView.class).putExtra("title_field", "Green Hills");
		new a("new", "New episode: Green Hills", 2000L, R.drawable.ic_launcher, R.drawable.new_movie, "#3BAE3B",
				MovieView.class.getName(), movie.toUri(0)).a(db);
		Intent intent = new Intent(app, NotificationHistoryView.class).putExtra("taskClass", NewEpisodeChecker.class);
		NotificationHistoryView view = Robolectric.buildActivity(NotificationHistoryView.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = view.getListView();

		// the "check now" header, then the rows newest first
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("New episode: Green Hills", ((a) list.getItemAtPosition(1)).getTitle());
		assertEquals("Seen", ((a) list.getItemAtPosition(2)).getTitle());

		// a tap on the new row opens its movie and marks the row old, without its badge
		shadowOf(list).performItemClick(1);
		Intent opened = shadowOf(view).getNextStartedActivity();
		assertEquals(MovieView.class.getName(), opened.getComponent().getClassName());
		assertEquals("Green Hills", opened.getStringExtra("title_field"));
		a row = (a) a.b(db).get(0);
		assertEquals("old", row.j());
		assertNull(row.getBadge());
		assertEquals(Color.WHITE, Color.parseColor(row.c()));

		// a row that opens nothing starts nothing
		shadowOf(list).performItemClick(2);
		assertNull(shadowOf(view).getNextStartedActivity());

		// "check now" runs the job of the screen
		shadowOf(list).performItemClick(0);
		Intent run = shadowOf(view).getNextStartedService();
		assertEquals(SchedulerService.class.getName(), run.getComponent().getClassName());
		assertEquals(NewEpisodeChecker.class.getName(), run.getStringExtra("taldetra-scheduler.job"));
	}
}
