/*
 * Exercises SettingsActivity through its views and checks that each choice lands in two stores:
 * the app's settings, read through PressySettings, and the SDK's own "Pressy" SharedPreferences.
 * setUp builds a fresh activity, and start() can be called again inside a test after changing
 * package-manager state, so that the new activity reads that state. Confirmation dialogs are
 * answered through pressDialogButton, and every click is followed by idling the main looper so
 * that posted handlers and preference writes finish before the asserts run. Statistics events are
 * checked at index 0, the newest entry.
 */
package com.quavodor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.quavodor.app.services.PressySettings;
import com.quavodor.app.services.StatisticsLoggerServices;
import com.quavodor.app.services.StatisticsLoggerServices.LogEventType;
import com.quavodor.sdk.IdResources;
import com.quavodor.sdk.LongPressActivity;
import com.quavodor.sdk.PressySetDefaultLongPressActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	/**
	 * Replaced together with activity and sdkPrefs by start(); activity is always controller.get()
	 * of the current controller.
	 */
	private ActivityController<SettingsActivity> controller;
	private SettingsActivity activity;
	private SharedPreferences sdkPrefs;

	@Before
	public void setUp() {
		start();
	}

	private void start() {
		controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		activity = controller.get();
		// The SDK-side store, checked beside PressySettings so each test proves that both copies
		// were written.
		sdkPrefs = activity.getSharedPreferences("Pressy", Context.MODE_PRIVATE);
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Clicks the dialog's button at index (0 the first added: Yes/OK). */
	static void pressDialogButton(int index) {
		// Takes the most recently shown dialog, so a call must come after the dialog it targets
		// has appeared; the tests use index 1 as No.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((ViewGroup) dialog.findViewById(IdResources.layoutButtons)).getChildAt(index).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void togglesStoreTheirValuesAndReachTheSdk() {
		// A click on the row toggles the box inside it.
		((ViewGroup) activity.findViewById(R.id.chkShowToastForLaunchedActions).getParent()).performClick();
		// Each click turns a box that starts checked to unchecked, which is why the getters below
		// default to true: a missing key would fail them, so the assertions prove a false was
		// actually stored.
		click(R.id.chkShowToastForUnhandledPatterns);
		click(R.id.chkVibrationFeedback);
		click(R.id.radioPressesSpeedFast);

		assertFalse(PressySettings.getBoolean(activity, "ShowToastForLaunchedActions", true));
		assertFalse(PressySettings.getBoolean(activity, "ShowToastForUnhandledActions", true));
		assertFalse(PressySettings.getBoolean(activity, "VibrationFeedback", true));
		assertFalse(sdkPrefs.getBoolean("VibrationFeedback", true));
		// The fast speed is stored as 2, and the default of 1 in the getters means a missing key
		// would fail.
		assertEquals(2, PressySettings.getInt(activity, "PressesSpeed", 1));
		assertEquals(2, sdkPrefs.getInt("PressesSpeed", 1));

		// The app is the default long-press handler here: unchecking asks, Yes clears the default.
		click(R.id.chkEnableLongPresses);
		// Yes on the confirmation clears the flag in both stores and logs a DenyLongPress event.
		pressDialogButton(0);
		assertFalse(PressySettings.getBoolean(activity, "LongPressEnabled", true));
		assertFalse(sdkPrefs.getBoolean("LongPressEnabled", true));
		assertEquals(LogEventType.DenyLongPress, StatisticsLoggerServices.getEventLogs(activity).get(0).getType());
	}

	@Test
	public void disablingAsksAndNoRestoresYesDisables() {
		CheckBox enabled = (CheckBox) activity.findViewById(R.id.chkEnablePressy);
		click(R.id.chkEnablePressy);
		// No puts the box back, leaves the stored flag true and keeps the tutorial button enabled.
		pressDialogButton(1);
		assertTrue(enabled.isChecked());
		assertTrue(PressySettings.getBoolean(activity, "PressyEnabled", false));
		assertTrue(activity.findViewById(R.id.btnStartTutorial).isEnabled());

		click(R.id.chkEnablePressy);
		// Yes turns Pressy off in both stores and disables the tutorial button along with it.
		pressDialogButton(0);
		assertFalse(enabled.isChecked());
		assertFalse(PressySettings.getBoolean(activity, "PressyEnabled", true));
		assertFalse(sdkPrefs.getBoolean("PressyEnabled", true));
		assertFalse(activity.findViewById(R.id.btnStartTutorial).isEnabled());
	}

	@Test
	public void longPressWithoutDefaultOpensSetupAndResumeKeepsTheFlag() {
		// The app's long-press handler is off, so the app is not the default handler: opening
		// leaves the stored flag alone.
		activity.getPackageManager().setComponentEnabledSetting(new ComponentName(activity, LongPressActivity.class),
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
		// The activity is rebuilt so that it reads the disabled LongPressActivity component when
		// it opens.
		start();
		// The app-side "pressy_settings" file is checked for the raw key, because a getter with a
		// default cannot tell a missing key from a stored value.
		assertFalse(activity.getSharedPreferences("pressy_settings", Context.MODE_PRIVATE).contains("LongPressEnabled"));
		assertFalse(sdkPrefs.contains("LongPressEnabled"));

		click(R.id.chkEnableLongPresses);
		assertTrue(PressySettings.getBoolean(activity, "LongPressEnabled", false));
		assertTrue(sdkPrefs.getBoolean("LongPressEnabled", false));
		// With no default handler set, checking the box opens the SDK screen for choosing the
		// default long-press handler.
		Intent setup = shadowOf(activity).getNextStartedActivity();
		assertEquals(PressySetDefaultLongPressActivity.class.getName(), setup.getComponent().getClassName());

		// Back without setting the default: the box is unchecked, the flag kept, the allow logged.
		controller.pause().resume();
		idle();
		assertFalse(((CheckBox) activity.findViewById(R.id.chkEnableLongPresses)).isChecked());
		assertTrue(PressySettings.getBoolean(activity, "LongPressEnabled", false));
		assertTrue(sdkPrefs.getBoolean("LongPressEnabled", false));
		assertEquals(LogEventType.AllowLongPress, StatisticsLoggerServices.getEventLogs(activity).get(0).getType());
	}

	@Test
	public void languageChoiceIsStoredOnConfirm() {
		Spinner languages = (Spinner) activity.findViewById(R.id.spinLanguages);
		// Selecting index 2 opens a confirmation dialog; Yes stores "de", which the test expects
		// at that position, and then kills the process.
		languages.setSelection(2);
		idle();
		pressDialogButton(0);
		assertEquals("de", PressySettings.getString(activity, "Language"));
		// Robolectric's ShadowProcess records the kill instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void startTutorialReturnsItsExtraAndButtonsOpenTheOtherScreens() {
		click(R.id.btnAboutUs);
		assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		click(R.id.btnEventLog);
		assertEquals(EventLogActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		click(R.id.btnSendFeedback);
		assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// The tutorial button starts no screen; it finishes the activity with RESULT_OK and an
		// extra flag for the caller instead.
		click(R.id.btnStartTutorial);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("extra_start_tutorial", false));
		assertTrue(activity.isFinishing());
	}
}
