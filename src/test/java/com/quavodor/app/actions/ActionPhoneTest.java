/*
 * Checks the phone action built for type 1: a number string becomes an ACTION_CALL tel: intent,
 * the VOICE_DIAL keyword opens the voice command app, and PhoneNumberActionView round-trips the
 * number. It also checks the contact lookup the editor runs while typing and how
 * ActionFactory.isActionSupported gates types 1 and 2 on permissions and the telephony feature.
 */
package com.quavodor.app.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.widget.EditText;


import com.quavodor.app.MediaBrowserActivityTest.EmptyProvider;
import com.quavodor.app.R;
import com.quavodor.app.ui.action.PhoneNumberActionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActionPhoneTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private Intent run(String data) {
		Action action = ActionFactory.createAction(1);
		action.deserialize(data);
		action.execute(app);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void callsTheNumberWithItsSpecialCharactersEncoded() {
		Intent intent = run("(012) 345-67#");
		assertEquals(Intent.ACTION_CALL, intent.getAction());
		// Brackets, spaces and the dash are dropped while the hash sign is percent-encoded as %23,
		// so "(012) 345-67#" becomes tel:01234567%23.
		assertEquals("tel:01234567%23", intent.getDataString());
	}

	@Test
	public void voiceDialOpensTheVoiceCommandApp() {
		assertEquals(Intent.ACTION_VOICE_COMMAND, run("VOICE_DIAL").getAction());
	}

	@Test
	public void editorBuildsAndReloadsTheNumberAndAnEmptyNumberIsRefused() {
		ActionPhone action = new ActionPhone();
		PhoneNumberActionView editor = (PhoneNumberActionView) action.createEditor(app);
		action.deserialize("5551234");
		editor.setAction(action);
		assertEquals("5551234", editor.getActionData());

		// A blank number counts as empty, so validate fails with the no-number message.
		action.deserialize(" ");
		ActionStatus status = action.validate(app);
		assertFalse(status.success);
		assertEquals(app.getString(R.string.validation_error_no_phone_number_selected), status.message);
	}

	@Test
	public void typingANameThatMatchesNoContactClosesTheQuery() {
		// Registering EmptyProvider under the contacts authority lets the test see every cursor
		// the editor's lookup opens.
		EmptyProvider contacts = Robolectric.setupContentProvider(EmptyProvider.class, ContactsContract.AUTHORITY);
		PhoneNumberActionView editor = (PhoneNumberActionView) new ActionPhone().createEditor(app);
		((EditText) editor.findViewById(R.id.txtPhoneNumber)).setText("Zed");
		assertEquals(1, contacts.cursors.size());
		// Setting the text triggers exactly one query, whose cursor must be closed even though it
		// matched nothing.
		assertTrue(contacts.cursors.get(0).isClosed());
	}

	@Test
	public void callsAndMessagesNeedTheirPermissionAndTelephony() {
		shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE, android.Manifest.permission.SEND_SMS);
		// Permissions alone are not enough: type 1 stays unsupported until the telephony feature
		// is present, and type 2 then also depends on SEND_SMS.
		assertFalse(ActionFactory.isActionSupported(app, 1));
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		assertTrue(ActionFactory.isActionSupported(app, 1));
		assertTrue(ActionFactory.isActionSupported(app, 2));
		shadowOf(app).denyPermissions(android.Manifest.permission.SEND_SMS);
		assertFalse(ActionFactory.isActionSupported(app, 2));
	}
}
