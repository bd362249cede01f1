package com.video.grabber.mix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.video.grabber.mix.activity.RandomView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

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
		GrabVideoApplication app = StandIn.proxied();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		RandomView activity = Robolectric.buildActivity(RandomView.class, launcher).setup().get();
		StandIn.settle(20);
		View root = activity.getWindow().getDecorView();
		System.out.println("Title: " + ((TextView) root.findViewById(R.id.actionbar_title)).getText());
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
