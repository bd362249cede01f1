/*
 * Checks that the resource ids two bundled libraries keep as constants equal the app's generated
 * R. It also checks that the manifest makes RandomView the launcher and MovieListActivity the
 * handler of searches.
 */
package com.video.grabber.mix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.video.grabber.mix.activity.MovieListActivity;
import com.video.grabber.mix.activity.RandomView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	// The bundled libraries look their resources up by hard-coded ids; the built R must match them.
	@Test
	public void pinnedIdsAndManifestEntries() throws Exception {
		assertPinned(com.markupartist.android.widget.R.id.class, R.id.class);
		assertPinned(com.markupartist.android.widget.R.layout.class, R.layout.class);
		assertPinned(com.markupartist.android.widget.R.string.class, R.string.class);
		assertPinned(com.viewpagerindicator.R.bool.class, R.bool.class);
		assertPinned(com.viewpagerindicator.R.integer.class, R.integer.class);

		android.app.Application app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		Intent launcher = pm.getLaunchIntentForPackage(app.getPackageName());
		assertEquals(new ComponentName(app, RandomView.class), launcher.getComponent());
		// setPackage limits the resolution to this app's own activities.
		ResolveInfo search = pm.resolveActivity(new Intent(Intent.ACTION_SEARCH).setPackage(app.getPackageName()), 0);
		assertNotNull(search);
		assertEquals(MovieListActivity.class.getName(), search.activityInfo.name);
	}

	/**
	 * For each static field of the library class, reflection reads the field of the same name in
	 * the app's R; a missing name throws and fails the test, and a different value fails with the
	 * holder and field name as the message.
	 */
	private static void assertPinned(Class holder, Class r) throws Exception {
		for (Field f : holder.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers())) {
				assertEquals(holder.getName() + "." + f.getName(), f.getInt(null), r.getField(f.getName()).getInt(null));
			}
		}
	}
}
