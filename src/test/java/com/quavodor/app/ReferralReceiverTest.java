/*
 * Sends an install-referrer broadcast whose referrer is URL-encoded and checks that the app logs a
 * referral event under the PressyApp tag with the decoded, lowercased parameters.
 */
package com.quavodor.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReferralReceiverTest {

	@Test
	public void installReferrerIsParsedAndTracked() {
		Application app = RuntimeEnvironment.getApplication();
		// The extra decodes to utm_source=news&UTM_Medium=mail; the assertion expects
		// utm_medium=mail, so the parameter key must come out in lower case.
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
				.putExtra("referrer", "utm_source%3Dnews%26UTM_Medium%3Dmail"));
		shadowOf(Looper.getMainLooper()).idle();

		boolean tracked = false;
		// The results are ORed over every log item, so the tracked message may appear anywhere
		// among the tag's logs.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PressyApp")) {
			tracked |= item.msg.contains("App Installed by Referral")
					&& item.msg.contains("utm_source=news") && item.msg.contains("utm_medium=mail");
		}
		assertTrue(tracked);
	}
}
