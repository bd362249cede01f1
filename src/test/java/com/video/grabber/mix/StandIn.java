package com.video.grabber.mix;

import android.app.Application;
import android.preference.PreferenceManager;

import com.amazon.android.Kiwi;

import org.robolectric.RuntimeEnvironment;

import sitestub.SiteServer;

/** Test set-up: the site stand-in, and the app's own proxy preference pointed at it. */
public final class StandIn {
	private static SiteServer server;

	private StandIn() {
	}

	/** Starts the stand-in once, points the proxy preference at it and marks the licence paid. */
	public static GrabVideoApplication app() throws Exception {
		if (server == null) {
			server = SiteServer.start(0);
		}
		Kiwi.setPaidForTesting(true);
		Application app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean("enable_proxy", true)
				.putString("proxy_host", "127.0.0.1")
				.putString("proxy_port", String.valueOf(server.getPort()))
				.commit();
		((GrabVideoApplication) app).updateProxy();
		return (GrabVideoApplication) app;
	}
}
