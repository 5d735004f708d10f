/*
 * Follows the long-press default setup end to end. While the voice intents are answered only by
 * this app there is nothing to fix. Once another app resolves WEB_SEARCH, the conflict check
 * starts PressySetDefaultLongPressActivity, which lists that app and sends the user to its details
 * settings. After the other app's resolve info is removed, resuming the screen must finish it and
 * write LongPressEnabled as true into the "Pressy" preferences.
 */
package com.quavodor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LongPressDefaultManagerTest {

	@Test
	public void conflictOpensTheSetDefaultScreenWhichCompletesOnceResolved() {
		Application app = RuntimeEnvironment.getApplication();
		// Starting from false means the final true can only have been written by the setup screen.
		app.getSharedPreferences("Pressy", Context.MODE_PRIVATE).edit().putBoolean("LongPressEnabled", false).commit();
		// only this app answers the voice intents: nothing to set up
		assertTrue(PressyManager.isPressyDefaultSet(app));
		assertFalse(PressyManager.isDefaultConflictPresent(app));

		// another app is the default for web search
		ResolveInfo other = new ResolveInfo();
		other.activityInfo = new ActivityInfo();
		other.activityInfo.packageName = "other.search";
		other.activityInfo.name = "other.search.VoiceActivity";
		other.activityInfo.applicationInfo = new ApplicationInfo();
		other.activityInfo.applicationInfo.packageName = "other.search";
		Intent webSearch = new Intent("android.speech.action.WEB_SEARCH");
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(webSearch, other);
		assertFalse(PressyManager.isPressyDefaultSet(app));
		assertTrue(PressyManager.isDefaultConflictPresent(app));
		// One of the two checks above started the setup screen; the test only takes it from the
		// queue.
		Intent setup = shadowOf(app).getNextStartedActivity();
		assertEquals(PressySetDefaultLongPressActivity.class.getName(), setup.getComponent().getClassName());

		// Built from the intent the check started, so the screen gets whatever extras that check
		// put in it.
		ActivityController<PressySetDefaultLongPressActivity> screen = Robolectric.buildActivity(PressySetDefaultLongPressActivity.class, setup).setup();
		ListView list = (ListView) screen.get().findViewById(R.id.listAffectedApps);
		// One row per conflicting app, here only other.search.
		assertEquals(1, list.getAdapter().getCount());
		// "Go" opens the other app's details page to clear its default
		list.getAdapter().getView(0, null, list).findViewById(R.id.btnSetPressyDefaultAction).performClick();
		Intent details = shadowOf(app).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
		assertEquals("package:other.search", details.getDataString());

		shadowOf(app.getPackageManager()).removeResolveInfosForIntent(webSearch, "other.search");
		// Pausing and resuming makes the screen check again; idling the main looper runs what it
		// posted, after which it must be finishing.
		screen.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.get().isFinishing());
		assertTrue(app.getSharedPreferences("Pressy", Context.MODE_PRIVATE).getBoolean("LongPressEnabled", false));
	}
}
