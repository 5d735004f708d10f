/*
 * Tests the SMS action built for type 2 and LocationHelper's formatting. Sending needs the
 * messaging feature and an isms binder registered with the service manager before SmsManager is
 * used; the action then splits long text into parts and reports the result of the last part's sent
 * intent as a toast. The editor test round-trips the tab-separated number, text and two boolean
 * flags through MessageActionView.
 */
package com.quavodor.app.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.os.IInterface;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;


import com.quavodor.app.R;
import com.quavodor.app.services.LocationHelper;
import com.quavodor.app.ui.action.MessageActionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ActionSendSmsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void sendsALongMessageInPartsAndToastsTheResultOfTheLastPart() throws Exception {
		StringBuilder text = new StringBuilder();
		// Forty copies of "word " give 200 characters, more than one SMS part holds, so the
		// message must be split.
		for (int i = 0; i < 40; i++) text.append("word ");
		// the device has SMS: its telephony feature and SMS system service
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
		Class<? extends IInterface> isms = Class.forName("com.android.internal.telephony.ISms").asSubclass(IInterface.class);
		// A null proxy is registered as the isms service so SmsManager can resolve it; disabling
		// service handle caching makes TelephonyManager look it up afresh.
		ShadowServiceManager.addBinderService("isms", isms, ReflectionHelpers.createNullProxy(isms));
		TelephonyManager.disableServiceHandleCaching();
		Action action = ActionFactory.createAction(2);
		// location asked for: Play services is missing here, so the message goes without it
		action.deserialize("555-1234\t" + text + "\ttrue\ttrue");
		action.execute(app);

		ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals("555-1234", sent.getDestinationAddress());
		assertTrue(sent.getParts().size() > 1);
		// Joining the parts gives back the exact text, so splitting loses no characters.
		assertEquals(text.toString(), String.join("", sent.getParts()));

		PendingIntent lastPart = sent.getSentIntents().get(sent.getParts().size() - 1);
		// The last part's sent intent drives the toast; firing it with RESULT_OK and idling the
		// main looper delivers the result.
		lastPart.send(app, android.app.Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toastText);
		assertEquals(app.getString(R.string.message_send_result_success), toast.getText().toString());
	}

	@Test
	public void formatsTheAddressAndTheMapsLinkOfALocation() {
		Location location = new Location("test");
		location.setLatitude(48.1234567);
		location.setLongitude(-2.5);
		Address address = new Address(Locale.getDefault());
		address.setAddressLine(0, "1 Main Street");
		address.setLocality("Springfield");
		address.setCountryName("Utopia");
		assertEquals("1 Main Street, Springfield, Utopia", LocationHelper.formatAddress(address));
		// a locality that repeats the first line is left out
		address.setLocality("1 Main Street");
		assertEquals("1 Main Street, Utopia", LocationHelper.formatAddress(address));
		// Coordinates are printed with six decimals, so 48.1234567 rounds to 48.123457 and -2.5
		// becomes -2.500000.
		assertEquals("http://maps.google.com/maps?q=48.123457,-2.500000", LocationHelper.getMapsUrl(location));
	}

	@Test
	public void editorBuildsAndReloadsTheMessageAndAnEmptyMessageIsRefused() {
		ActionSendSms action = new ActionSendSms();
		action.deserialize("5551234\tHello\ttrue\tfalse");
		MessageActionView editor = (MessageActionView) action.createEditor(app);
		editor.setAction(action);
		assertEquals("5551234\tHello\ttrue\tfalse", editor.getActionData());

		// A blank message text counts as empty and is refused.
		action.deserialize("5551234\t \tfalse\tfalse");
		ActionStatus status = action.validate(app);
		assertFalse(status.success);
		assertEquals(app.getString(R.string.validation_error_cant_send_empty_message), status.message);
	}
}
