package com.video.grabber.mix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.amazon.android.Kiwi;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;

import sitestub.SiteServer;

/** Test set-up: the site stand-in, the app's own proxy preference pointed at it, and waiting for work. */
public final class StandIn {
	private static SiteServer server;

	private StandIn() {
	}

	/** Starts the stand-in once, points the proxy preference at it and marks the licence paid. */
	public static GrabVideoApplication app() throws Exception {
		Kiwi.setPaidForTesting(true);
		return proxied();
	}

	/** Starts the stand-in once and points the proxy preference at it; the licence stays as it is. */
	public static GrabVideoApplication proxied() throws Exception {
		if (server == null) {
			server = SiteServer.start(0);
		}
		Application app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean("enable_proxy", true)
				.putString("proxy_host", "127.0.0.1")
				.putString("proxy_port", String.valueOf(server.getPort()))
				.commit();
		((GrabVideoApplication) app).updateProxy();
		return (GrabVideoApplication) app;
	}

	/** Lets posted work and AsyncTasks (real pool threads) finish. */
	public static void settle(int rounds) throws InterruptedException {
		for (int i = 0; i < rounds; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(100);
		}
	}

	/** Runs the paused background tasks and the main looper until neither has work left. */
	public static void settle(PausedExecutorService executor) {
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (executor.runAll() > 0);
	}
}
