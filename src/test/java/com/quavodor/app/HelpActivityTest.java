/*
 * One Robolectric test walks HelpActivity from page load to a bug report. The WebView loads the
 * support page, and finishing the load hides the progress bar; then a mail app is registered for
 * mailto, external storage is marked mounted, and the report dialog is filled in and confirmed.
 * The test checks that one folder appears under Pressy/Support and that the mail intent goes
 * straight to that app, with the report subject and the typed text at the end.
 */
package com.quavodor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
	@Test
	public void loadsThePageAndABugReportWritesTheFolderAndStartsTheMail() {
		HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.webViewHelp);
		assertEquals("https://help.example/pages/support-in-app", shadowOf(web).getLastLoadedUrl());
		// The page finishes loading.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, activity.findViewById(R.id.pgbLoadHelpWebpage).getVisibility());

		// One mail app answers mailto: it gets the mail directly.
		ResolveInfo mailApp = new ResolveInfo();
		mailApp.activityInfo = new ActivityInfo();
		mailApp.activityInfo.packageName = "com.example.mail";
		mailApp.activityInfo.name = "com.example.mail.Compose";
		mailApp.activityInfo.applicationInfo = new ApplicationInfo();
		// Exactly one resolver is registered because the started mail intent is expected to name
		// this app's component.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:help@support.example")), mailApp);
		// Storage is marked mounted before the click, since the check below expects the report
		// folder on external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		activity.findViewById(R.id.btnHelpSendRequest).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("It stopped");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		File[] folders = new File(Environment.getExternalStorageDirectory(), "Pressy/Support").listFiles();
		assertEquals(1, folders.length);
		assertTrue(folders[0].isDirectory());
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		assertEquals("com.example.mail.Compose", mail.getComponent().getClassName());
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Help: Pressy Bug report ["));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("It stopped"));
	}
}
