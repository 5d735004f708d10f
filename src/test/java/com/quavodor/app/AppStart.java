/*
 * A renderer rather than an assertion test: it opens the activity named by the activity system
 * property, or MainActivity, follows one activity that screen started, lays out the window at 1080
 * by 1920 and writes the drawing to target/screen.png.
 */
package com.quavodor.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quavodor.app.services.PressySettings;
import com.quavodor.stubs.LicenseServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The app's start under Robolectric: mvn -B -q test -Dtest=AppStart [-Dactivity=class]. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	/** Sets up the activity that the intent names, as the system starts it. */
	private static Activity open(Intent intent) throws ClassNotFoundException {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void start() throws Exception {
		String name = System.getProperty("activity", "com.quavodor.app.MainActivity");
		// the license endpoint goes to the stand-in on this machine, never to the code's fixed host
		LicenseServerStub server = LicenseServerStub.start();
		PressySettings.setString(RuntimeEnvironment.getApplication(), "LicenseServerUrl", server.rootUrl());
		Activity activity = open(new Intent().setClassName(RuntimeEnvironment.getApplication(), name));
		// the screen that this one started comes on top of it, as on a phone (a new user's tutorial)
		Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
		// Only one level is followed; an activity started by the second screen is not opened.
		if (null != next && null != next.getComponent()) {
			activity = open(next);
		}
		View root = activity.getWindow().getDecorView();
		// EXACTLY specs force the 1080 by 1920 size whatever the views ask for, and layout places
		// it at the origin, so a bitmap of the same size captures the whole window.
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
