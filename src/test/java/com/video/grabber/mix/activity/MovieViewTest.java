/*
 * Drives MovieView through Robolectric with AsyncTask work routed into a PausedExecutorService,
 * which holds every queued task until the test hands the executor to settle. Each test opens the
 * screen from an intent, either a deep link URL or extras that carry the page and the title. It
 * then taps rows found by part of their URL and checks the activities, dialogs, WebView loads and
 * toasts that result. The language and quality preferences written before each test decide which
 * links and streams are expected. assertPlayed consumes the next started activity, so its calls
 * must follow the taps in order.
 */
package com.video.grabber.mix.activity;

import static com.video.grabber.mix.StandIn.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.model.Seria;
import by.oblenex.grabber.mix.types.LinkType;

import com.video.grabber.mix.GrabVideoApplication;
import com.video.grabber.mix.R;
import com.video.grabber.mix.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import sitestub.HostingPages;

/** The older movie screen, opened by a deep link or a notification's intent, and DescriptionActivity. */
@RunWith(RobolectricTestRunner.class)
public class MovieViewTest {
	/**
	 * JUnit makes a new test instance for each test method, so tasks queued on this executor never
	 * carry over from one test to the next.
	 */
	private final PausedExecutorService executor = new PausedExecutorService();
	private GrabVideoApplication app;

	@Before
	public void setUp() throws Exception {
		app = StandIn.app();
		// commit rather than apply, so the values are stored before the activity reads them;
		// quality 360 is why every expected stream ends in _360.mp4.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("languages", "en").putString("qualities", "360").commit();
		// Must run before any activity is built, or tasks started in onCreate would not be queued
		// on the paused executor.
		ShadowPausedAsyncTask.overrideExecutor(executor);
	}

	private MovieView open(Intent intent) {
		// setup drives create, start and resume, which queues the screen's loads; settling
		// afterwards runs them before the caller reads any view.
		MovieView view = Robolectric.buildActivity(MovieView.class, intent).setup().get();
		settle(executor);
		return view;
	}

	/**
	 * Taps the first row whose Seria URL contains part, skipping rows with a null URL, so the test
	 * does not depend on row order.
	 */
	private void click(ListView list, String part) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			String url = ((Seria) list.getAdapter().getItem(i)).getUrl();
			if (url != null && url.contains(part)) {
				// No row view is passed; the position is given as both the position and the id.
				list.performItemClick(null, i, i);
				settle(executor);
				return;
			}
		}
		// Fails on the spot, so a missing host is reported as the cause rather than surfacing
		// later as a null intent.
		throw new AssertionError("no row " + part);
	}

	private static void assertPlayed(MovieView view, String stream) {
		// Takes the next started activity off Robolectric's queue, so each call must match exactly
		// one tap that played something.
		Intent play = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/*", play.getType());
		// Only the suffix is compared, because the host part differs from one hosting site to
		// another; the full data string serves as the failure message.
		assertTrue(play.getDataString(), play.getDataString().endsWith(stream));
	}

	@Test
	public void deepLinkShowsTheMovieAndPlaysItsLinks() {
		MovieView view = open(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.primewire.ag/movie/night-harbor")));
		String description = "A harbor pilot finds a stranded ship that no register knows.";
		assertEquals("Night Harbor", ((TextView) view.findViewById(R.id.actionbar_title)).getText().toString());
		assertEquals(description, ((TextView) view.findViewById(R.id.descriptionView)).getText().toString());
		assertEquals("http://www.primewire.ag/poster/night-harbor.png", view.findViewById(R.id.movieImage).getTag());
		ListView links = (ListView) view.findViewById(R.id.series);
		// a post form, then the stream of the chosen quality
		click(links, "putlocker.com");
		assertPlayed(view, "/media/night-harbor_360.mp4");
		// a captcha: the image and a field, the code is sent back
		click(links, "videozed.net");
		// The most recent dialog shown is the captcha dialog that the videozed.net tap opened.
		AlertDialog captcha = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("http://videozed.net/captcha/night-harbor.png", captcha.findViewById(R.id.image_captcha).getTag());
		((EditText) captcha.findViewById(R.id.captcha_code)).setText(HostingPages.code("night-harbor"));
		// The positive button sends the typed code; the load it starts is queued, so settle runs
		// it before the played stream is checked.
		captcha.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle(executor);
		assertPlayed(view, "/media/night-harbor_360.mp4");

		// next-description navigation opens DescriptionActivity, whose back button closes it
		view.findViewById(R.id.nextNavigationDescription).performClick();
		Intent next = shadowOf(view).getNextStartedActivity();
		// Building the description screen from the intent that was started checks that the
		// intent's extras carry the same description text.
		DescriptionActivity text = Robolectric.buildActivity(DescriptionActivity.class, next).setup().get();
		assertEquals(description, ((TextView) text.findViewById(R.id.descriptionView)).getText().toString());
		text.findViewById(R.id.buttonBack).performClick();
		// isFinishing becomes true once finish is called, which shows the back button's effect
		// without driving the lifecycle any further.
		assertTrue(text.isFinishing());

		// a deep link of an unknown host is refused and the home screen opens instead
		MovieView other = open(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com/movie/night-harbor")));
		assertEquals(RandomView.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void packedScriptAndCaptchaPageRunWithTheBridgeButNoFileAccess() {
		MovieView view = open(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.primewire.ag/movie/paper-kingdom")));
		click((ListView) view.findViewById(R.id.series), "donevideo.com");
		// Read from the activity's own webView field right after the donevideo.com tap.
		assertFalse(view.webView.getSettings().getAllowFileAccess());
		// unpack.html with the script, given as it is (not read as a URL, where '%' and '#' are special)
		assertTrue(shadowOf(view.webView).getLastLoadDataWithBaseURL().data.contains("function unPackData()"));
		((CustomJavaScriptInterface) shadowOf(view.webView).getJavascriptInterface("HTMLOUT"))
				.showHtml("<html>jwplayer(\"player\").setup({file:\"http://www.donevideo.com/media/paper-kingdom_360.mp4\"});</html>");
		// showHtml is the method the page's script reaches through the HTMLOUT bridge; settling
		// runs the work it starts, after which the file URL in the jwplayer setup is played.
		settle(executor);
		assertPlayed(view, "/media/paper-kingdom_360.mp4");
		// a captcha page is shown in the dialog's own WebView
		Link captcha = view.catalog.createLink("http://www.captchahost.tv/paper-kingdom", null);
		// Typed PROVIDER_LINK so dispatchLink treats it as a hosting page, which here opens a
		// dialog rather than a stream.
		captcha.setType(LinkType.PROVIDER_LINK);
		view.dispatchLink(captcha);
		settle(executor);
		WebView page = (WebView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.web_captcha);
		// The expected address is the challenge page, not the link that was given to dispatchLink.
		assertEquals("http://www.captchahost.tv/challenge?k=paper-kingdom", shadowOf(page).getLastLoadedUrl());
		assertTrue(shadowOf(page).getJavascriptInterface("HTMLOUT") != null);
		assertFalse(page.getSettings().getAllowFileAccess());
	}

	@Test
	public void inlinePlayerHtmlReachesTheWebPlayerWhole() {
		// The markup contains '?', '#' and '%', so finding the whole string unchanged in the
		// loaded data shows it was passed as data and not parsed as a URL.
		String embed = "<embed src=\"http://www.flashx.tv/player.swf?v=paper-kingdom#start\" width=\"100%\">";
		WebPlayerActivity player = Robolectric.buildActivity(WebPlayerActivity.class, new Intent(app, WebPlayerActivity.class).putExtra("html_data", embed)).setup().get();
		assertTrue(shadowOf((WebView) player.findViewById(R.id.webViewPlayer)).getLastLoadDataWithBaseURL().data.contains(embed));
	}

	@Test
	public void notificationOpensTheSeriesAndTheFavouriteButtonsSwap() {
		// With no deep link, the page address and the title arrive as extras, the way a
		// notification's intent carries them.
		MovieView view = open(new Intent(app, MovieView.class).putExtra("html_links", "http://www.primewire.ag/movie/iron-valley")
				.putExtra("title_field", "Iron Valley"));
		ListView rows = (ListView) view.findViewById(R.id.series);
		assertEquals("Season 1", ((Seria) rows.getAdapter().getItem(0)).getTitle());
		// Two rows, the first of them Season 1, so the seasons are listed before any episodes.
		assertEquals(2, rows.getAdapter().getCount());
		// a season opens its episodes, an episode a dialog of its hosting links
		click(rows, "iron-valley/2");
		click(rows, "/2/1");
		// The dialog's content view is itself the ListView of the episode's hosting links.
		ListView episode = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals("vidbux.com", ((Seria) episode.getAdapter().getItem(0)).getTitle());
		assertEquals(2, episode.getAdapter().getCount());

		// Both buttons are looked up once; since only their visibility swaps, these references
		// stay valid through both taps.
		View add = view.findViewById(R.id.addBookMark), remove = view.findViewById(R.id.removeBookMark);
		add.performClick();
		settle(executor);
		assertEquals(app.getString(R.string.added_to_favorite), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, add.getVisibility());
		remove.performClick();
		settle(executor);
		assertEquals(app.getString(R.string.removed_from_favirite), ShadowToast.getTextOfLatestToast());
		// Removing the favourite shows the add button again, which returns the pair to its
		// starting state.
		assertEquals(View.VISIBLE, add.getVisibility());
	}
}
