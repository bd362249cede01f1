/*
 * Robolectric tests of the update check, run both at a normal start and from the settings
 * check_updates entry, against the answer that UpdateAnswer.setAnswer configures. The answer's
 * first value is the offered version and the second lists blocked titles, which the movie screens
 * must refuse or hide. Because the answer is static, the @After method restores the default after
 * every test so later tests see the same offer.
 */
package com.video.grabber.mix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.video.grabber.mix.GrabVideoApplication;
import com.video.grabber.mix.R;
import com.video.grabber.mix.StandIn;
import com.video.grabber.mix.component.MovieDetailFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import sitestub.UpdateAnswer;

/** Update check at a normal start and from settings; blocked titles on the movie screens. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
	/**
	 * Expected both as the offer dialog's message and as the data of the VIEW intent its positive
	 * button starts.
	 */
	private static final String APK = "http://update.videograbbermix.com/grabber.apk";

	@After
	public void defaultAnswer() {
		UpdateAnswer.setAnswer("1.1", "");
	}

	@Test
	public void atStartANewerVersionOffersItsDownloadAndBlockedTitlesAreRefused() throws Exception {
		GrabVideoApplication app = StandIn.app();
		UpdateAnswer.setAnswer("1.1", "night harbor");
		// A stored version code of 1 makes this a normal start, the only kind on which the check
		// runs without asking.
		PreferencesTest.prefs(app, "en").edit().putInt("app_version_code", 1).commit();
		RandomView home = Robolectric.buildActivity(RandomView.class).setup().get();
		StandIn.settle(12);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.has_new_version), shadowOf(offer).getTitle());
		assertEquals(APK, shadowOf(offer).getMessage());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The click's follow-up work is posted to the main looper; it has to run before the
		// started activity can be read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(APK, download.getDataString());

		// the answer's blocked titles: the old movie screen refuses to load, the new one keeps the page's details
		// off its main tab
		MovieView old = Robolectric.buildActivity(MovieView.class, movie(app, MovieView.class, "night-harbor", "Night Harbor")).setup().get();
		StandIn.settle(12);
		assertTrue(((TextView) old.findViewById(R.id.emptyResult)).getText().toString().contains("copyright"));
		assertEquals("", mainDescription(app, "night-harbor", "Night Harbor"));
		// The unblocked title keeps its description, showing that the empty text above comes from
		// the block list and not from the loading path.
		assertEquals("Two rival printers share one shop for a summer.", mainDescription(app, "paper-kingdom", "Paper Kingdom"));
	}

	@Test
	public void fromSettingsANewerVersionIsOfferedAndAnEqualOneIsTheLast() throws Exception {
		GrabVideoApplication app = StandIn.app();
		PreferencesTest.prefs(app, "en");
		Preferences p = Robolectric.buildActivity(Preferences.class, new Intent(app, Preferences.class)).setup().get();
		PreferencesTest.positive(PreferencesTest.open(p, "check_updates"));
		StandIn.settle(12);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.has_new_version), shadowOf(offer).getTitle());
		assertEquals(APK, shadowOf(offer).getMessage());

		// An offered version equal to the installed one gives the last_version toast and no offer
		// dialog.
		UpdateAnswer.setAnswer("1.0", "");
		PreferencesTest.positive(PreferencesTest.open(p, "check_updates"));
		StandIn.settle(12);
		assertEquals(app.getString(R.string.last_version), ShadowToast.getTextOfLatestToast());

		// installed 1.9, offered 1.10: newer by number, though lower as text
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
		UpdateAnswer.setAnswer("1.10", "");
		PreferencesTest.positive(PreferencesTest.open(p, "check_updates"));
		StandIn.settle(12);
		// Compared part by part, 1 equals 1 and then 10 beats 9, so an offer dialog is expected; a
		// plain string comparison would stop at '1' against '9' and offer nothing.
		assertEquals(app.getString(R.string.has_new_version), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	/**
	 * The slug is appended to one movie address, and title_field carries the title the screen
	 * shows.
	 */
	private static Intent movie(GrabVideoApplication app, Class<?> screen, String slug, String title) {
		return new Intent(app, screen).putExtra("html_links", "http://www.1channel.ch/movie/" + slug)
				.putExtra("title_field", title);
	}

	private static String mainDescription(GrabVideoApplication app, String slug, String title) throws Exception {
		// the movie page arrives after the screen is laid out, as on a device
		PausedExecutorService pages = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(pages);
		ScreenSlideMovieActivity a = Robolectric.buildActivity(ScreenSlideMovieActivity.class,
				movie(app, ScreenSlideMovieActivity.class, slug, title)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		pages.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		// Returns the text of the first MovieDetailFragment found, or null when there is none,
		// which then fails the caller's assertEquals.
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f instanceof MovieDetailFragment) {
				return ((TextView) f.getView().findViewById(R.id.descriptionView)).getText().toString();
			}
		}
		return null;
	}
}
