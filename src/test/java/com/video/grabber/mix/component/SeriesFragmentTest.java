package com.video.grabber.mix.component;

import static com.video.grabber.mix.StandIn.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import by.oblenex.grabber.mix.model.Seria;

import com.video.grabber.mix.GrabVideoApplication;
import com.video.grabber.mix.R;
import com.video.grabber.mix.StandIn;
import com.video.grabber.mix.activity.ScreenSlideMovieActivity;
import com.video.grabber.mix.activity.WebPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import sitestub.HostingPages;

/** Play a link: the episodes tab's rows of the stand-in's hosting links, one per LinkHelper outcome. */
@RunWith(RobolectricTestRunner.class)
public class SeriesFragmentTest {
	private final PausedExecutorService executor = new PausedExecutorService();
	private ScreenSlideMovieActivity activity;
	private GrabVideoApplication app;

	@Before
	public void setUp() throws Exception {
		app = StandIn.app();
		// the quality preference must reach the hosting page parser (the stand-in offers 360, 480, 720)
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("languages", "en").putString("qualities", "720").commit();
		ShadowPausedAsyncTask.overrideExecutor(executor);
	}

	private SeriesFragment open(String slug) {
		Intent intent = new Intent(app, ScreenSlideMovieActivity.class).putExtra("html_links", "http://www.primewire.ag/movie/" + slug);
		activity = Robolectric.buildActivity(ScreenSlideMovieActivity.class, intent).setup().get();
		settle(executor);
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof SeriesFragment && !f.isInLayout()) return (SeriesFragment) f;
		}
		throw new AssertionError("no episodes tab");
	}

	/** Clicks the row whose link contains part; the list is the tab's or, when null, the latest dialog's. */
	private void click(ListView list, String part) {
		for (int d = ShadowDialog.getShownDialogs().size() - 1; list == null; d--) {
			list = listIn(ShadowDialog.getShownDialogs().get(d).getWindow().getDecorView());
		}
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Seria row = (Seria) list.getAdapter().getItem(i);
			if (row.getUrl() != null && row.getUrl().contains(part)) {
				list.performItemClick(null, i, i);
				settle(executor);
				return;
			}
		}
		throw new AssertionError("no row " + part);
	}

	private static ListView listIn(View v) {
		for (int i = 0; v instanceof ViewGroup && !(v instanceof ListView) && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView found = listIn(((ViewGroup) v).getChildAt(i));
			if (found != null) return found;
		}
		return v instanceof ListView ? (ListView) v : null;
	}

	private void assertPlayed(String stream) {
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertNotNull("nothing started for " + stream, play);
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/*", play.getType());
		assertTrue(play.getDataString(), play.getDataString().endsWith(stream));
	}

	@Test
	public void playsEachOutcomeOfLinkHelper() throws Exception {
		ListView rows = (ListView) open("night-harbor").getView().findViewById(R.id.series);
		// a post form to continue, then a player config with one stream per quality
		click(rows, "putlocker.com");
		assertPlayed("/media/night-harbor_720.mp4");
		// a captcha image: the dialog shows it with a field, and the typed code is sent back
		click(rows, "videozed.net");
		AlertDialog captcha = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("http://videozed.net/captcha/night-harbor.png", ((ImageView) captcha.findViewById(R.id.image_captcha)).getTag());
		((EditText) captcha.findViewById(R.id.captcha_code)).setText(HostingPages.code("night-harbor"));
		captcha.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle(executor);
		assertPlayed("/media/night-harbor_720.mp4");

		SeriesFragment fragment = open("paper-kingdom");
		rows = (ListView) fragment.getView().findViewById(R.id.series);
		// a flash page opens the web player
		click(rows, "flashx.tv");
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebPlayerActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.flashx.tv/player.swf?v=paper-kingdom", web.getStringExtra("html_links"));
		// which loads the page
		WebPlayerActivity player = Robolectric.buildActivity(WebPlayerActivity.class, web).setup().get();
		assertEquals("http://www.flashx.tv/player.swf?v=paper-kingdom",
				shadowOf((android.webkit.WebView) player.findViewById(R.id.webViewPlayer)).getLastLoadedUrl());
		// packed script data: unpack.html with the data goes into a WebView, whose page hands the text to the bridge
		click(rows, "donevideo.com");
		ShadowWebView page = shadowOf(fragment.webView);
		assertTrue(page.getLastLoadDataWithBaseURL().data.contains("function unPackData()"));
		assertTrue(page.getLastLoadDataWithBaseURL().data.contains("eval(function(p,a,c,k,e,d)"));
		page.getWebViewClient().onPageFinished(fragment.webView, null);
		assertTrue(page.getLastLoadedUrl().startsWith("javascript:window.HTMLOUT.showHtml('<html>'+unPackData()"));
		((CustomJavaScriptInterface) page.getJavascriptInterface("HTMLOUT"))
				.showHtml("<html>jwplayer(\"player\").setup({file:\"http://www.donevideo.com/media/paper-kingdom_480.mp4\"});</html>");
		settle(executor);
		assertPlayed("/media/paper-kingdom_480.mp4");

		// an XML playlist plays its first file
		click((ListView) open("the-long-road").getView().findViewById(R.id.series), "vidxden.com");
		assertPlayed("/media/the-long-road_1.mp4");

		// a series lists its seasons, a season opens its episodes under it, an episode a dialog of its hosting links
		rows = (ListView) open("iron-valley").getView().findViewById(R.id.series);
		assertEquals("Season 1", ((Seria) rows.getAdapter().getItem(0)).getTitle());
		assertEquals(2, rows.getAdapter().getCount());
		click(rows, "iron-valley/1");
		assertEquals("Season 2", ((Seria) rows.getAdapter().getItem(4)).getTitle());
		click(rows, "/1/2");
		// a JSON playlist plays its first file, a text file gives its address
		click(null, "vidbux.com");
		assertPlayed("/media/iron-valley_1.mp4");
		click(null, "monsteruploads.eu");
		assertPlayed("/media/iron-valley_480.mp4");

		rows = (ListView) open("last-summer").getView().findViewById(R.id.series);
		// a YouTube playlist
		click(rows, "/playlist/");
		assertPlayed("/media/last-summer_720.mp4");
		// a playlist among the movie's links lists its files; the chosen one plays
		click(rows, "last-summer_2.mp4");
		assertPlayed("/media/last-summer_2.mp4");
		// an error box shows the site's message
		click(rows, "/deleted/");
		assertEquals("This video was deleted by its owner", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
