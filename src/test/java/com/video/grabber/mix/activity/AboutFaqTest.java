/*
 * Starts the home screen with a stored version code of 0, so the what's-new dialog appears, then
 * opens About and FAQ from the menu. It checks the dialog texts, the version and provider lines in
 * About, and the view intent that FAQ starts.
 */
package com.video.grabber.mix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.video.grabber.mix.GrabVideoApplication;
import com.video.grabber.mix.R;
import com.video.grabber.mix.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** What's new (after an upgrade), then About and FAQ from the app menu. */
@RunWith(RobolectricTestRunner.class)
public class AboutFaqTest {
	@Test
	public void whatsNewAboutAndFaqShowTheirText() throws Exception {
		GrabVideoApplication app = StandIn.app();
		// A stored last-seen version of 0 makes this launch count as an upgrade, which shows the
		// what's-new message.
		PreferencesTest.prefs(app, "en").edit().putInt("app_version_code", 0).commit();
		RandomView home = Robolectric.buildActivity(RandomView.class).setup().get();
		// Each of the 12 rounds idles the main looper for 500 ms and sleeps 100 ms, letting the
		// start-up loads finish.
		StandIn.settle(12);
		assertEquals(app.getString(R.string.app_name) + " 1.0: favorites in folders, notices of new episodes and more sites.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		shadowOf(home).clickMenuItem(R.id.aboutItem);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.app_name), shadowOf(about).getTitle());
		String text = ((TextView) shadowOf(about).getView()).getText().toString();
		assertTrue(text, text.contains("Version 1.0"));
		for (String site : app.getResources().getStringArray(R.array.providers)) {
			// Each provider name is followed by a newline in the About text, one per line.
			assertTrue(site, text.contains(site + "\n"));
		}

		shadowOf(home).clickMenuItem(R.id.faqsItem);
		// FAQ starts no screen of the app; it opens faq_url with ACTION_VIEW.
		Intent faq = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, faq.getAction());
		assertEquals(app.getString(R.string.faq_url), faq.getDataString());
	}
}
