/*
 * Robolectric tests of ActivateLicenseActivity against a LicenseServerStub running on this
 * machine, whose address goes into the LicenseServerUrl setting before each test; the stub is
 * stopped after each test. The start helper fills the code box, clicks activate and drains the
 * main looper. The tests then check the requests the stub recorded, the latest toast, the
 * LicenseActive setting and whether the activity is finishing.
 */
package com.quavodor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Looper;
import android.widget.EditText;

import com.quavodor.app.services.PressySettings;
import com.quavodor.stubs.LicenseServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ActivateLicenseActivityTest {
	LicenseServerStub server;

	@Before
	public void pointAtStandIn() throws Exception {
		server = LicenseServerStub.start();
		PressySettings.setString(RuntimeEnvironment.getApplication(), "LicenseServerUrl", server.rootUrl());
		// With AsyncTask work run inline, the request completes within the click, and idling the
		// main looper then delivers its results.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopStandIn() {
		server.stop();
	}

	ActivateLicenseActivity start(String code) {
		ActivateLicenseActivity activity = Robolectric.buildActivity(ActivateLicenseActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.txtLicenseCode)).setText(code);
		activity.findViewById(R.id.btnActivateLicense).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void refusedActivationToastsTheFailure() {
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("user@example.com", "com.google"));
		ActivateLicenseActivity activity = start("abc-123");

		// The code is sent upper-cased, abc-123 becoming ABC-123; the stub refuses it, so the
		// failure toast shows and the form stays open and enabled.
		assertEquals(Arrays.asList("GET " + GettingStartedActivityTest.API + "pressylicense/ABC-123"), server.requests());
		assertEquals(activity.getString(R.string.license_activation_failed), GettingStartedActivityTest.toastText());
		assertFalse(PressySettings.getBoolean(activity, "LicenseActive", false));
		assertFalse(activity.isFinishing());
		assertTrue(activity.findViewById(R.id.btnActivateLicense).isEnabled());
	}

	@Test
	public void missingEmailOrCodeIsRefusedBeforeAnyRequest() {
		// With no account added yet, activation stops before any request and the activity
		// finishes.
		ActivateLicenseActivity noAccount = start("ABC-123");
		assertTrue(noAccount.isFinishing());
		assertEquals(noAccount.getString(R.string.must_select_email_for_license_activation), GettingStartedActivityTest.toastText());

		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("user@example.com", "com.google"));
		// A code of one space counts as empty.
		ActivateLicenseActivity noCode = start(" ");
		assertEquals(noCode.getString(R.string.must_enter_code_for_license_activation), GettingStartedActivityTest.toastText());
		assertEquals(Arrays.asList(), server.requests());
	}
}
