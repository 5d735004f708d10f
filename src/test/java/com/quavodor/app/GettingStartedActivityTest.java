/*
 * Robolectric tests of GettingStartedActivity's four-row flow, run against a LicenseServerStub on
 * this machine. Row 0 handles license activation, automatically by the account's e-mail and by a
 * typed or scanned code; the later rows are the button-insert, practice and final steps. Helpers
 * read which row's content is visible, the latest toast's text, and whether the sdk's answer
 * thread is blocked. The end-to-end test drives each step through the real service, broadcasts and
 * dialog, so its waits poll instead of assuming a fixed delay.
 */
package com.quavodor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quavodor.app.services.PressySettings;
import com.quavodor.sdk.IsThatAPressyActivity;
import com.quavodor.sdk.PressyPattern;
import com.quavodor.sdk.PressyPatternElement.PressyButtonPressType;
import com.quavodor.sdk.PressyService;
import com.quavodor.stubs.LicenseServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GettingStartedActivityTest {
	/**
	 * Path prefix for matching the request lines the stub records; ActivateLicenseActivityTest
	 * uses it too.
	 */
	static final String API = "/_ah/api/pressylicenseendpoint/v1/";
	LicenseServerStub server;

	@Before
	public void pointAtStandIn() throws Exception {
		server = LicenseServerStub.start();
		PressySettings.setString(RuntimeEnvironment.getApplication(), "LicenseServerUrl", server.rootUrl());
		// AsyncTasks run at once, so each request is over when the call returns
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopStandIn() {
		server.stop();
	}

	GettingStartedActivity start() {
		GettingStartedActivity activity = Robolectric.buildActivity(GettingStartedActivity.class).setup().get();
		// Idling the main looper runs posted work, such as the automatic e-mail activation, before
		// the test looks.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static boolean shown(GettingStartedActivity activity, int item) {
		// A row counts as shown only when its content layout is VISIBLE; GONE and INVISIBLE both
		// count as hidden.
		return View.VISIBLE == activity.items.get(item).findViewById(R.id.layoutGettingStartedItemContent).getVisibility();
	}

	static String toastText() {
		// Reads the text view inside the custom toast layout; with no toast shown yet,
		// getLatestToast gives null and this throws NullPointerException.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString();
	}

	/** The sdk's thread that waits for the "is that the button?" answer is waiting */
	static boolean sdkWaitsForAnswer() {
		// Scans every live thread for one in WAITING whose stack mentions PressyStateRunnable, so
		// the test needs no handle on the sdk's thread.
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet())
			if (Thread.State.WAITING == thread.getKey().getState() && Arrays.toString(thread.getValue()).contains("PressyStateRunnable"))
				return true;
		return false;
	}

	@Test
	public void showsFourRowsAndStartsActivationByEmail() {
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("User@Example.com", "com.google"));
		GettingStartedActivity activity = start();

		assertEquals(4, ((ViewGroup) activity.findViewById(R.id.layoutGettingStartedItems)).getChildCount());
		assertTrue(shown(activity, 0));
		assertFalse(shown(activity, 1));
		// the automatic attempt by the account's e-mail reached the stand-in and was refused
		assertEquals(Arrays.asList("POST " + API + "activatePressyLicenseByEmail"), server.requests());
		assertFalse(PressySettings.getBoolean(activity, "LicenseActive", false));
		// Row 0 is still shown after the refusal, so a failed automatic attempt leaves the user on
		// activation.
		assertTrue(shown(activity, 0));
	}

	@Test
	public void activationWithEmailAndCodeIsRefused() {
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("User@Example.com", "com.google"));
		GettingStartedActivity activity = start();
		((EditText) activity.findViewById(R.id.txtLicenseCode)).setText(" abc-123 ");
		activity.findViewById(R.id.btnActivateLicense).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(server.requests().contains("GET " + API + "pressylicense/ABC-123"));
		assertFalse(PressySettings.getBoolean(activity, "LicenseActive", false));
		// A refused code is not stored: LicenseCode stays null.
		assertEquals(null, PressySettings.getString(activity, "LicenseCode"));
		// the form is usable again
		Button activate = (Button) activity.findViewById(R.id.btnActivateLicense);
		assertTrue(activate.isEnabled() && activity.findViewById(R.id.txtLicenseCode).isEnabled());
		assertEquals(activity.getString(R.string.button_text_activate_license), activate.getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.pgbActivatingLicense).getVisibility());
		assertTrue(shown(activity, 0));
	}

	@Test
	public void missingEmailOrCodeIsRefusedBeforeAnyRequest() {
		// No account is added here, so the e-mail box is shown for typing instead.
		GettingStartedActivity activity = start();
		EditText email = (EditText) activity.findViewById(R.id.txtLicenseEmail);
		assertEquals(View.VISIBLE, email.getVisibility());
		((EditText) activity.findViewById(R.id.txtLicenseCode)).setText("ABC-123");
		activity.findViewById(R.id.btnActivateLicense).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.must_select_email_for_license_activation), toastText());

		email.setText("user@example.com");
		((EditText) activity.findViewById(R.id.txtLicenseCode)).setText("  ");
		activity.findViewById(R.id.btnActivateLicense).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.must_enter_code_for_license_activation), toastText());
		// only the automatic attempt by e-mail was sent
		assertEquals(Arrays.asList("POST " + API + "activatePressyLicenseByEmail"), server.requests());
	}

	@Test
	public void scannedCodeGoesToCodeBoxAndIsTried() {
		GettingStartedActivity activity = start();
		((EditText) activity.findViewById(R.id.txtLicenseEmail)).setText("user@example.com");
		activity.findViewById(R.id.btnScanLicenseQR).performClick();

		ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(QRScanActivity.class.getName(), scan.intent.getComponent().getClassName());
		// receiveResult matches the scan intent back to request code 1, so the activity handles
		// the result as its scan.
		assertEquals(1, scan.requestCode);
		// The scanned text arrives in extra_scan_result and is tried at once, without a second
		// click.
		shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("extra_scan_result", "QR-42"));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("QR-42", ((EditText) activity.findViewById(R.id.txtLicenseCode)).getText().toString());
		assertTrue(server.requests().contains("GET " + API + "pressylicense/QR-42"));
		assertFalse(PressySettings.getBoolean(activity, "LicenseActive", false));
	}

	@Test
	public void stepsAfterActivationEndWithResultOk() throws Exception {
		// With LicenseActive already true, no activation request is sent and the flow opens on row
		// 1.
		PressySettings.setBoolean(RuntimeEnvironment.getApplication(), "LicenseActive", true);
		// the phone has been up a while: the sdk's cache counts files older than the boot as stale
		ShadowSystemClock.advanceBy(Duration.ofDays(1));
		GettingStartedActivity activity = start();
		assertEquals(Arrays.asList(), server.requests());
		assertFalse(shown(activity, 0));
		assertTrue(shown(activity, 1));

		// step 2: the service that the step started sees the button plugged in and asks what it is
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(PressyService.class.getName(), service.getComponent().getClassName());
		// The service is built by hand from the captured intent, because Robolectric records
		// startService calls without running the service.
		Robolectric.buildService(PressyService.class, service).create().startCommand(0, 1);
		// State 1 with microphone 1 reports a headset with a microphone plugged in; row 1 stays
		// shown because the sdk first asks what was plugged.
		activity.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG)
				.putExtra("state", 1).putExtra("microphone", 1).putExtra("name", "Headset"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(activity, 1));
		Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Robolectric.buildActivity(IsThatAPressyActivity.class, ask).setup();
		// Polls up to 500 times at 10 ms, about 5 seconds, for the sdk's thread to block on the
		// answer before clicking.
		for (int i = 0; i < 500 && !sdkWaitsForAnswer(); i++)
			Thread.sleep(10);
		assertTrue("the sdk never asked whether the button is plugged in", sdkWaitsForAnswer());
		ShadowDialog.getLatestDialog().findViewById(R.id.btnPressyPlugged).performClick();
		// the sdk answers from its waiting thread
		for (int i = 0; i < 500 && shown(activity, 1); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(shown(activity, 1));
		assertTrue(shown(activity, 2));

		// step 3: the practice pattern, two short presses
		PressyPattern pattern = new PressyPattern(PressyButtonPressType.Short);
		pattern.addPress(PressyButtonPressType.Short);
		activity.sendOrderedBroadcast(new Intent("com.quavodor.ACTION_PATTERN_COMPLETED").putExtra("extra_pattern", pattern), null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(activity, 3));

		// step 4: its button ends the activity with RESULT_OK
		activity.findViewById(R.id.btnLetsGo).performClick();
		// The click finishes the activity synchronously, so no looper idling is needed before
		// checking.
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}
}
