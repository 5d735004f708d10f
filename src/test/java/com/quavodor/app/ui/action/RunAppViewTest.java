/*
 * Drives RunAppView inside a Robolectric activity the way a user would, reads the rule it saves
 * with getActionData, then checks that rule both ways. ActionRunApp.validate and execute must
 * start the expected activity or send the expected broadcast, and setAction with the same data
 * must rebuild an editor that saves identical data. Apps exist only as package-manager entries
 * added by install, plus OtherAppProvider serving fixed rows to the automation apps' provider
 * queries. Every test builds its own view with show, and picker results are handed back through
 * handleActivityResult with the request code the view used.
 */
package com.quavodor.app.ui.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quavodor.app.R;
import com.quavodor.app.actions.ActionRunApp;
import com.quavodor.app.actions.ActionStatus;
import com.quavodor.app.ui.connectedappviews.ConnectedAppButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RunAppViewTest {

	/** Another app's provider: Tasker's tasks and prefs, AutomateIt's rules. */
	public static class OtherAppProvider extends ContentProvider {
		/**
		 * Static, so its value outlives a single test: the test that sets it false restores it in
		 * a finally block, and every other test relies on it being true.
		 */
		static boolean externalAccess = true;

		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor cursor;
			// Picks rows by path alone, whatever the authority, projection or selection. "/prefs"
			// gives one row with enabled "true" and ext_access following externalAccess, "/tasks"
			// gives two task names, and any other path gives one rule whose id "7" the rule-app
			// test expects in the broadcast.
			if (uri.getPath().equals("/prefs")) {
				cursor = new MatrixCursor(new String[] { "enabled", "ext_access" });
				cursor.addRow(new Object[] { "true", String.valueOf(externalAccess) });
			} else if (uri.getPath().equals("/tasks")) {
				cursor = new MatrixCursor(new String[] { "name" });
				cursor.addRow(new Object[] { "Lights off" });
				cursor.addRow(new Object[] { "Silent" });
			} else {
				cursor = new MatrixCursor(new String[] { "id", "description" });
				cursor.addRow(new Object[] { "7", "Night mode" });
			}
			return cursor;
		}
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private Application app;
	private Activity activity;
	private ShadowPackageManager packages;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		packages = shadowOf(app.getPackageManager());
		// setup() takes the activity through create, start and resume, so views set as its content
		// are attached and clickable.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The host's Geocoder leaves each name lookup unanswered for 15 s: address searches stay
		// queued here instead of holding AsyncTask's serial executor for the next test classes.
		ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
	}

	private void install(String packageName) {
		// Registers "<package>.Main" under a MAIN/LAUNCHER filter; the launch tests expect exactly
		// that component, e.g. com.example.notes becomes com.example.notes.Main.
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		packages.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(main, filter);
	}

	private RunAppView show() {
		// Attaching the view as content is what lets later findViewById and performClick calls
		// reach the panels it shows.
		RunAppView view = new RunAppView(activity);
		activity.setContentView(view);
		return view;
	}

	/** Checks "connected app" and clicks the button of the package, returning the panel shown. */
	private View selectConnected(RunAppView view, String packageName) {
		((RadioButton) view.findViewById(R.id.radioConnectedApp)).setChecked(true);
		// Every child is cast to ConnectedAppButton, so any other view in this layout fails the
		// cast. Uninstalled apps get buttons too, since the uninstalled-app test selects a package
		// it never installed.
		ViewGroup buttons = (ViewGroup) view.findViewById(R.id.layoutConnectedAppsButtons);
		for (int i = 0; i < buttons.getChildCount(); ++i) {
			ConnectedAppButton button = (ConnectedAppButton) buttons.getChildAt(i);
			if (button.getConnectedAppInfo().getPackageName().equals(packageName)) {
				button.performClick();
				assertTrue(button.isSelected());
				// The selected app's panel is the placeholder's first child; its fields are looked
				// up from it rather than from the whole view.
				return ((ViewGroup) view.findViewById(R.id.layoutConnectedAppPropertiesPlaceholder)).getChildAt(0);
			}
		}
		throw new AssertionError("no button for " + packageName);
	}

	private ActionRunApp action(String data) {
		// A fresh action per call keeps validate and execute from sharing state; deserialize must
		// accept null, because the no-app test passes it the null that getActionData returns.
		ActionRunApp action = new ActionRunApp();
		action.deserialize(data);
		return action;
	}

	/** Runs the saved data as PressyAppService does and returns the activity it started. */
	private Intent run(String data) {
		// Validation must pass first, so data that could not be saved fails here and never reaches
		// execute.
		assertTrue(action(data).validate(app).success);
		action(data).execute(app);
		// Takes the start out of the queue, so the next run sees only its own; gives null when
		// execute started nothing.
		return shadowOf(app).getNextStartedActivity();
	}

	/** Reopens the saved rule in a new editor, which must save the same data again. */
	private RunAppView assertReopens(String data) {
		RunAppView view = show();
		view.setAction(action(data));
		// The round trip must be exact: every field the view reads from the action has to be
		// written back the same, tab separators included.
		assertEquals(data, view.getActionData());
		return view;
	}

	private void click(View panel, String text) {
		// Checks whichever of the two launch radios this panel has; the other id gives null here
		// and is skipped.
		for (RadioButton radio : new RadioButton[] { (RadioButton) panel.findViewById(R.id.radioTaskerLaunchTask),
				(RadioButton) panel.findViewById(R.id.radioAutomateItLaunchRule) }) {
			if (null != radio) radio.setChecked(true);
		}
		ArrayList<View> found = new ArrayList<View>();
		// The first view found must be a RadioButton, and an unmatched text makes get(0) throw
		// IndexOutOfBoundsException.
		panel.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		((RadioButton) found.get(0)).setChecked(true);
	}

	@Test
	public void runsAChosenApp() throws Exception {
		install("com.example.notes");
		RunAppView view = show();
		View selectApp = view.findViewById(R.id.btnSelectApp);
		// Starts the app picker for result; the button stays disabled until the result is handled
		// below.
		selectApp.performClick();
		IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		// App picks use request code 1000 and shortcut picks 1001; the result is handed back with
		// the same code, and handleActivityResult returns true for it.
		assertEquals(1000, picker.requestCode);
		assertEquals(Intent.ACTION_PICK_ACTIVITY, picker.intent.getAction());
		assertFalse(selectApp.isEnabled());

		ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
		assertTrue(view.handleActivityResult(1000, Activity.RESULT_OK, new Intent().setComponent(notes)));
		assertTrue(selectApp.isEnabled());
		String data = view.getActionData();
		assertEquals(notes, run(data).getComponent());
		assertReopens(data);
	}

	@Test
	public void runsAShortcutWithItsNameAndIcon() throws Exception {
		RunAppView view = show();
		((RadioButton) view.findViewById(R.id.radioRunShortcut)).setChecked(true);
		// The shortcut picker's result carries the target intent, the name and an 8x8 bitmap icon,
		// as a launcher shortcut result does.
		view.findViewById(R.id.btnCreateShortcut).performClick();
		assertEquals(1001, shadowOf(activity).getNextStartedActivityForResult().requestCode);

		Intent shortcut = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/page"));
		Intent result = new Intent().putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut)
				.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Page")
				.putExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		assertTrue(view.handleActivityResult(1001, Activity.RESULT_OK, result));
		String data = view.getActionData();
		// Shortcut rules are saved with a leading "SHORTCUT" field followed by a tab.
		assertTrue(data.startsWith("SHORTCUT\t"));

		Intent started = run(data);
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://example.com/page", started.getDataString());
		RunAppView reopened = assertReopens(data);
		assertEquals("Page", ((TextView) reopened.findViewById(R.id.txtShortcutName)).getText().toString());
		// The icon must survive saving: both the reopened editor and the action itself give a
		// drawable back.
		assertNotNull(((ImageView) reopened.findViewById(R.id.imgShortcutIcon)).getDrawable());
		assertNotNull(action(data).getDrawable(app));
	}

	@Test
	public void navigatesWithWazeAndSearchesMaps() throws Exception {
		install("com.waze");
		install("com.google.android.apps.maps");
		RunAppView view = show();
		((EditText) selectConnected(view, "com.google.android.apps.maps").findViewById(R.id.txtAddressSearch)).setText("Coffee");
		// The search text becomes a geo URI aimed at the chosen package: "Coffee" gives
		// geo:?q=Coffee for the maps package.
		Intent maps = run(view.getActionData());
		assertEquals("com.google.android.apps.maps", maps.getPackage());
		assertEquals("geo:?q=Coffee", maps.getDataString());

		((EditText) selectConnected(view, "com.waze").findViewById(R.id.txtAddressSearch)).setText("Main");
		Intent waze = run(view.getActionData());
		assertEquals("com.waze", waze.getPackage());
		assertEquals(Intent.ACTION_VIEW, waze.getAction());
		assertEquals("geo:?q=Main", waze.getDataString());

		// a rule saved with a geocoded address keeps its coordinates and its name
		String geocoded = view.getActionData().replace("q=Main", "q=52.5,13.4&name=Main");
		assertEquals("geo:?q=52.5,13.4&name=Main", run(geocoded).getDataString());
		assertEquals("Main", ((EditText) assertReopens(geocoded).findViewById(R.id.txtAddressSearch)).getText().toString());
	}

	@Test
	public void runsATaskerTaskByBroadcast() {
		// Tasker's second package: the rule stores it and must reopen with its panel
		install("net.dinglisch.android.tasker");
		// The task app is reachable by broadcast: a receiver filtered for its ACTION_TASK action,
		// plus the run-tasks permission granted to this app.
		ComponentName receiver = new ComponentName("net.dinglisch.android.tasker", "net.dinglisch.android.tasker.TaskReceiver");
		packages.addReceiverIfNotPresent(receiver);
		packages.addIntentFilterForReceiver(receiver, new IntentFilter("net.dinglisch.android.tasker.ACTION_TASK"));
		shadowOf(app).grantPermissions("net.dinglisch.android.tasker.PERMISSION_RUN_TASKS");
		// Registers OtherAppProvider under the task package's authority, giving the panel its task
		// list and the prefs row read at validation.
		Robolectric.setupContentProvider(OtherAppProvider.class, "net.dinglisch.android.tasker");
		RunAppView view = show();
		View panel = selectConnected(view, "net.dinglisch.android.tasker");

		((RadioButton) panel.findViewById(R.id.radioTaskerLaunchTask)).setChecked(true);
		// With launching a task chosen but no task picked, validation fails with this message.
		assertEquals(app.getString(R.string.tasker_no_task_selected_to_launch), action(view.getActionData()).validate(app).message);
		click(panel, "Silent");
		String data = view.getActionData();
		action(data).execute(app);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Broadcasts accumulate over the test, so the last one is the one execute just sent; the
		// task name travels in the task_name extra.
		assertEquals("net.dinglisch.android.tasker.ACTION_TASK", sent.get(sent.size() - 1).getAction());
		assertEquals("Silent", sent.get(sent.size() - 1).getStringExtra("task_name"));
		assertReopens(data);

		// Tasker refusing external access is told before saving
		OtherAppProvider.externalAccess = false;
		// ext_access now reads "false", so validating the same data returns the refusal message;
		// the finally block restores the static for later tests.
		try {
			assertEquals(app.getString(R.string.launching_external_tasks_is_not_enabled_on_tasker_settings),
					action(view.getActionData()).validate(app).message);
		} finally {
			OtherAppProvider.externalAccess = true;
		}
	}

	@Test
	public void runsAnAutomateItRuleByBroadcast() {
		// The package name is used as it stands; the rule list comes from the provider registered
		// under a different authority.
		install("AutomateItPro.mainPackage");
		Robolectric.setupContentProvider(OtherAppProvider.class, "com.smarterapps.automateitpro.provider.external");
		RunAppView view = show();
		// "Night mode" is the single row of the provider's fallback query, id "7", which must
		// reach the broadcast as rule_id.
		click(selectConnected(view, "AutomateItPro.mainPackage"), "Night mode");
		String data = view.getActionData();
		action(data).execute(app);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals("com.smarterapps.automateit.LAUNCH_RULE", sent.get(sent.size() - 1).getAction());
		assertEquals("7", sent.get(sent.size() - 1).getStringExtra("rule_id"));
		assertReopens(data);
	}

	@Test
	public void startsEvernoteActions() {
		install("com.evernote");
		RunAppView view = show();
		View panel = selectConnected(view, "com.evernote");
		// no action chosen: Evernote is just launched
		assertEquals(new ComponentName("com.evernote", "com.evernote.Main"), run(view.getActionData()).getComponent());
		// Radio ids and action suffixes are parallel arrays: checking radios[i] must start the
		// action prefix below plus actions[i], e.g. the first gives the CREATE_NEW_NOTE action,
		// aimed at the same package.
		int[] radios = { R.id.radioEvernoteNewNote, R.id.radioEvernoteNewSnaphsot, R.id.radioEvernoteNewVoiceNote, R.id.radioEvernoteSearchNote };
		String[] actions = { "CREATE_NEW_NOTE", "NEW_SNAPSHOT", "NEW_VOICE_NOTE", "SEARCH" };
		for (int i = 0; i < radios.length; ++i) {
			((RadioButton) panel.findViewById(radios[i])).setChecked(true);
			Intent started = run(view.getActionData());
			assertEquals("com.evernote.action." + actions[i], started.getAction());
			assertEquals("com.evernote", started.getPackage());
			// Each of the four variants must also reopen to the same data.
			assertReopens(view.getActionData());
		}
	}

	@Test
	public void evernoteRuleStoredAsItsIntentAloneReopens() {
		install("com.evernote");
		RunAppView view = show();
		// Data holding only the intent URI, with no package field; the editor finds the app from
		// package= inside the URI and saves it again with the package as its own field.
		view.setAction(action("CONNECTED\tintent://notes/1#Intent;scheme=content;package=com.evernote;end"));
		assertTrue(view.getActionData().startsWith("CONNECTED\tcom.evernote\t"));
	}

	@Test
	public void opensAWhatsAppContactShortcut() {
		install("com.whatsapp");
		RunAppView view = show();
		// Tapping the contact field starts the system shortcut picker for result; until a result
		// arrives, the rule fails validation.
		selectConnected(view, "com.whatsapp").findViewById(R.id.txtWhatsappContact).performClick();
		IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CREATE_SHORTCUT, picker.intent.getAction());
		assertEquals(app.getString(R.string.validation_error_no_whatsapp_contact_selected),
				action(view.getActionData()).validate(app).message);

		Intent chat = new Intent(Intent.ACTION_VIEW, Uri.parse("content://com.whatsapp/chat/42")).setPackage("com.whatsapp");
		Intent result = new Intent().putExtra(Intent.EXTRA_SHORTCUT_INTENT, chat).putExtra(Intent.EXTRA_SHORTCUT_NAME, "Dana");
		// The result is handed back with whatever request code the picker used; the chat intent is
		// started as is, and the shortcut name fills the contact field when reopened.
		assertTrue(view.handleActivityResult(picker.requestCode, Activity.RESULT_OK, result));
		String data = view.getActionData();
		assertEquals("content://com.whatsapp/chat/42", run(data).getDataString());
		RunAppView reopened = assertReopens(data);
		assertEquals("Dana", ((TextView) reopened.findViewById(R.id.txtWhatsappContact)).getText().toString());
	}

	@Test
	public void opensAUrlInABrowser() {
		// This package has no launcher entry, only a VIEW handler for http in the default
		// category, yet it must be offered as a connected app.
		ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
		packages.addActivityIfNotPresent(browser);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		packages.addIntentFilterForActivity(browser, web);
		RunAppView view = show();
		EditText url = (EditText) selectConnected(view, "com.example.browser").findViewById(R.id.txtBrowserURL);
		// An empty URL field fails validation with this message.
		assertEquals(app.getString(R.string.browser_validation_error_must_enter_url), action(view.getActionData()).validate(app).message);

		// The https URL passes validation and is started in the chosen package even though the
		// filter names only http.
		url.setText("https://example.com/news");
		String data = view.getActionData();
		Intent started = run(data);
		assertEquals("com.example.browser", started.getPackage());
		assertEquals("https://example.com/news", started.getDataString());
		RunAppView reopened = assertReopens(data);
		assertEquals("https://example.com/news", ((EditText) reopened.findViewById(R.id.txtBrowserURL)).getText().toString());
	}

	@Test
	public void uninstalledAppIsRefusedAndOffersTheStore() {
		RunAppView view = show();
		selectConnected(view, "com.waze").findViewById(R.id.btnInstallApp).performClick();
		ActionStatus status = action(view.getActionData()).validate(app);
		assertFalse(status.success);
		assertEquals(app.getString(R.string.validation_error_app_not_installed), status.message);
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// Only the prefix is checked; further query parameters follow the "&".
		assertTrue(store.getDataString().startsWith("market://details?id=com.waze&"));
	}

	@Test
	public void noAppSelectedIsRefused() {
		RunAppView view = show();
		// Each of the three modes with nothing chosen yields null data, and a null deserialized
		// action validates to the no-app message.
		for (int radio : new int[] { R.id.radioCustomApp, R.id.radioConnectedApp, R.id.radioRunShortcut }) {
			((RadioGroup) view.findViewById(R.id.radioGroupAppTypeSelection)).check(radio);
			assertNull(view.getActionData());
			ActionStatus status = action(view.getActionData()).validate(app);
			assertEquals(app.getString(R.string.validation_error_no_app_selected), status.message);
		}
	}
}
