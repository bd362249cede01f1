package com.video.grabber.mix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.video.grabber.mix.activity.RandomView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import sitestub.SiteServer;

/**
 * Starts the program as its host would (not a test; run with mvn test -Dtest=StartExample): the
 * site stand-in, the app's proxy preference pointed at it, RandomView from its launcher intent.
 * Prints the title and the texts on screen and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
	@Test
	public void run() throws Exception {
		SiteServer server = SiteServer.start(0);
		GrabVideoApplication app = (GrabVideoApplication) RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_proxy", true)
				.putString("proxy_host", "127.0.0.1").putString("proxy_port", String.valueOf(server.getPort())).commit();
		app.updateProxy();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		RandomView activity = Robolectric.buildActivity(RandomView.class, launcher).setup().get();
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(100);
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("Title: " + ((TextView) root.findViewById(com.markupartist.android.widget.a.b.actionbar_title)).getText());
		print(root);
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				print(d.getWindow().getDecorView());
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		server.stop();
	}

	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
