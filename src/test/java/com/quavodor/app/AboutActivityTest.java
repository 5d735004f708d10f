/*
 * Robolectric test that builds AboutActivity through setup, so its create, start and resume
 * callbacks have run, then checks the version text it put into txtAppVersion.
 */
package com.quavodor.app;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
	@Test
	public void showsTheVersionFromThePackageInfo() {
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.txtAppVersion)).getText().toString());
	}
}
