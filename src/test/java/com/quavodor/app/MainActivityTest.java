/*
 * Drives the main rules screen under Robolectric. Each test stores rules or settings, launches the
 * activity, then acts through menu items, synthetic touches on the rules list, the pattern popup
 * and dialog buttons. It then checks the stored rules, row views, toasts, started services and
 * started activities. Time only passes when a helper idles the main looper, so every gesture is
 * followed by an idle long enough for the screen swap, long press or typing it waits on. setUp
 * marks setup as done so launch goes straight to the list, and tearDown ends any tutorial left
 * running.
 */
package com.quavodor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.MenuItemCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavodor.app.actions.ActionFactory;
import com.quavodor.app.data.Rule;
import com.quavodor.app.services.PatternUtils;
import com.quavodor.app.services.PressySettings;
import com.quavodor.app.services.StatisticsLoggerServices;
import com.quavodor.app.services.StatisticsLoggerServices.LogEventType;
import com.quavodor.app.data.EventLog;
import com.quavodor.app.tutorial.TutorialManager;
import com.quavodor.app.tutorial.TutorialOverlayActivity;
import com.quavodor.app.tutorial.TutorialPhase;
import com.quavodor.app.ui.PatternDropdownItemView;
import com.quavodor.app.ui.RuleListItemView;
import com.quavodor.app.ui.TriggersListPopup;
import com.quavodor.app.ui.TriggerDisplayView;
import com.quavodor.sdk.PressyPattern;
import com.quavodor.sdk.PressyPatternElement.PressyButtonPressType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Set in setUp before every test. activity stays null until launch(), so every helper that
	 * reads views or the menu needs launch() first.
	 */
	private Application app;
	private MainActivity activity;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Without this flag, launch opens the setup activity first, as
		// firstStartRunsSetupThenStoresItStartsTheServiceAndTheTutorial shows. Tests that need
		// that path clear the flag again before launching.
		PressySettings.setBoolean(app, "GettingStartedCompleted", true);
	}

	@After
	public void tearDown() {
		// TutorialManager is static: leave no tutorial running for the next test.
		if (TutorialManager.isActive()) {
			TutorialManager.end();
		}
	}

	private void launch() {
		// setup() takes the activity through create, start, resume and visible. The 100 ms idle
		// then runs work the activity posted while starting, such as filling the list.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(100);
	}

	private void idle(long ms) {
		// idleFor moves the paused main looper's clock forward by ms and runs every task due by
		// then. Delayed work, such as a long-press timeout, only fires if ms covers its delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Serialized form used in assertions: a single short press gives "Short;" and short then long
	 * gives "Short;Long;".
	 */
	private static String text(PressyPattern p) {
		return PatternUtils.serializePattern(p);
	}

	/**
	 * At least one press is required: an empty call throws on presses[0]. The rest are appended in
	 * order.
	 */
	private static PressyPattern pattern(PressyButtonPressType... presses) {
		PressyPattern p = new PressyPattern(presses[0]);
		for (int i = 1; i < presses.length; i++) p.addPress(presses[i]);
		return p;
	}

	/**
	 * id may be null or a fixed value. Every rule gets the same action, createAction(4), whose
	 * category the light tile also saves, and is saved at once so launch() finds it in storage.
	 */
	private Rule rule(Long id, String name, boolean enabled, PressyButtonPressType... presses) {
		Rule r = new Rule(name, pattern(presses), ActionFactory.createAction(4), true, Rule.ShowToastRuleLaunch.Default);
		r.setId(id);
		r.setEnabled(enabled);
		r.save(app);
		return r;
	}

	/** Taps a main-menu item (its toolbar button, or the overflow entry) and lets the screen swap finish. */
	private void menu(int itemId) {
		// getActionView is null for items with no custom action view. Those are run through
		// performIdentifierAction, as a pick from the overflow would be. The visibility assert
		// keeps a test from triggering an item the current screen hides, and the 400 ms idle lets
		// the screen swap finish.
		View button = MenuItemCompat.getActionView(activity.menu.findItem(itemId));
		assertTrue(activity.menu.findItem(itemId).isVisible());
		if (null != button) button.performClick();
		else activity.menu.performIdentifierAction(itemId, 0);
		idle(400);
	}

	private static void tap(View v) {
		// DOWN and UP share one down time and point (5, 5) in the view's own coordinates, 50 ms
		// apart, and go straight to the view rather than through the window.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	private boolean shown(int id) {
		// Throws if the id is not in the current layout, so a missing view fails loudly rather
		// than reading as hidden.
		return View.VISIBLE == activity.findViewById(id).getVisibility();
	}

	private ListView list() {
		return (ListView) activity.findViewById(R.id.listRules);
	}

	private RuleListItemView row(int index) {
		// getChildAt indexes the rows on screen, not adapter positions, and gives null past the
		// last child.
		return (RuleListItemView) list().getChildAt(index);
	}

	/**
	 * Scans only the rows on screen. It returns null when no name matches, and touchList then
	 * treats the touch as falling below the rows.
	 */
	private RuleListItemView rowOf(String name) {
		for (int i = 0; i < list().getChildCount(); i++) {
			if (name.equals(rowName(row(i)))) return row(i);
		}
		return null;
	}

	private static String rowName(RuleListItemView row) {
		return ((TextView) row.findViewById(R.id.txtRuleName)).getText().toString();
	}

	/** A touch on the rules list at a point of the row (or below the rows), screen coordinates. */
	private void touchList(int action, View row, float dx, float dy) {
		touchList(list(), action, row, dx, dy);
	}

	/**
	 * x is the list's screen left plus the row's left plus dx. y is the list's screen top plus the
	 * row's vertical middle plus dy; with no row, x is 10 and y is 5 px above the list's bottom.
	 * Example: a list at (0, 0) and a row with top 80 and height 80, with dx 10, gives (10, 120).
	 * Every event gets the current uptime as its down time, and all events go to the list, which
	 * routes them to the row under the point.
	 */
	private static void touchList(ListView list, int action, View row, float dx, float dy) {
		int[] at = new int[2];
		list.getLocationOnScreen(at);
		float x = at[0] + (null != row ? row.getLeft() : 10) + dx;
		float y = at[1] + (null != row ? row.getTop() + row.getHeight() / 2 : list.getHeight() - 5) + dy;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	private void setName(String name) {
		((EditText) activity.findViewById(R.id.txtActionName)).setText(name);
	}

	/** Opens the pattern popup of the edit screen and returns its list. */
	private ListView openPatterns() {
		// Tapping the trigger view opens the popup, and the 10 ms idle lets it show.
		// getLatestPopupWindow returns the popup shown last, so this must run after each opening.
		tap(activity.findViewById(R.id.viewSelectPattern));
		idle(10);
		return (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listPatterns);
	}

	private void pick(ListView patterns, int index) {
		// Builds a fresh view for the index instead of using the child on screen, so a pick works
		// even when that position is scrolled out of view.
		patterns.performItemClick(patterns.getAdapter().getView(index, null, patterns), index, index);
		idle(10);
	}

	/** + then a tile of the action-type grid: the add screen of that type. */
	private void startAdd(int tileId) {
		// Both asserts check the screen swap, so a swap that fails shows up here rather than in a
		// later step.
		menu(R.id.action_add_rule);
		assertTrue(shown(R.id.layoutActionTypes));
		tap(activity.findViewById(tileId));
		idle(400);
		assertTrue(shown(R.id.layoutAddEditRule));
	}

	private static void pressDialogButton(int index) {
		// As used in this class, button 0 answers yes and button 1 answers no:
		// deleteAsksAndOnlyYesDeletes keeps the rule on 1 and deletes it on 0.
		SettingsActivityTest.pressDialogButton(index);
	}

	private static String toastTexts() {
		// Collects the text of every toast shown since the test started, not only the latest one.
		// A contains() check therefore matches any toast so far, and each TextView's text ends
		// with '|'.
		StringBuilder sb = new StringBuilder();
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			collectText(toast.getView(), sb);
		}
		return sb.toString();
	}

	private static void collectText(View v, StringBuilder sb) {
		// Walks the view tree depth first, so toast layouts with nested groups still give up all
		// their text.
		if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectText(((ViewGroup) v).getChildAt(i), sb);
		}
	}

	@Test
	public void launchShowsRulesEnabledFirstWithIconPatternAndPausedState() {
		rule(null, "Paused one", false, PressyButtonPressType.Short, PressyButtonPressType.Short);
		rule(null, "Torch", true, PressyButtonPressType.Short);
		launch();

		boolean initialized = false;
		// Drains every queued service start, because the initialize intent need not be the first
		// one queued.
		for (Intent i = shadowOf(app).getNextStartedService(); null != i; i = shadowOf(app).getNextStartedService()) {
			initialized |= "com.quavodor.app.INITIALIZE_SERVICE".equals(i.getAction());
		}
		assertTrue(initialized);
		assertEquals(2, list().getChildCount());
		assertEquals("Torch", rowName(row(0)));
		assertEquals("Paused one", rowName(row(1)));
		assertEquals(pattern(PressyButtonPressType.Short, PressyButtonPressType.Short),
				((TriggerDisplayView) row(1).findViewById(R.id.viewTriggerDisplay)).getPressyPattern());
		// The active rule shows the pause icon, the paused rule shows play, and the paused rule's
		// action icon is drawn at half alpha.
		assertEquals(R.drawable.ic_av_pause, shadowOf(((ImageButton) row(0).findViewById(R.id.btnEnableDisableRule)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.ic_av_play, shadowOf(((ImageButton) row(1).findViewById(R.id.btnEnableDisableRule)).getDrawable()).getCreatedFromResId());
		assertEquals(0.5f, row(1).findViewById(R.id.imgActionIcon).getAlpha(), 0.01f);
		assertEquals(R.drawable.ic_action_light_small, shadowOf(((android.widget.ImageView) row(0).findViewById(R.id.imgActionIcon)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void addRuleThroughGridEditorAndPatternPopupSavesAndListsIt() {
		launch();
		startAdd(R.id.tileAction_light);
		// The edit screen swaps the menu: OK shows and settings hides until the rule is saved.
		assertTrue(activity.menu.findItem(R.id.action_ok).isVisible());
		assertFalse(activity.menu.findItem(R.id.action_settings).isVisible());
		setName("My torch");
		// Entry 0 of the popup is the single short press, which is stored as "Short;" below.
		pick(openPatterns(), 0);
		menu(R.id.action_ok);

		assertTrue(shown(R.id.layoutRules));
		assertFalse(shown(R.id.layoutAddEditRule));
		assertTrue(activity.menu.findItem(R.id.action_add_rule).isVisible());
		ArrayList<Rule> rules = Rule.getAll(app);
		assertEquals(1, rules.size());
		assertEquals("My torch", rules.get(0).getName());
		assertEquals(4, rules.get(0).getAction().getCategoryId());
		assertEquals("Short;", text(rules.get(0).getPattern()));
		assertEquals("My torch", rowName(row(0)));
		boolean logged = false;
		// Any AddAction entry in the event log passes; the log can hold other entries.
		for (EventLog e : StatisticsLoggerServices.getEventLogs(app)) logged |= LogEventType.AddAction == e.getType();
		assertTrue(logged);
	}

	@Test
	public void saveWithUsedPatternAsksAndYesPausesTheOtherNoSavesPaused() {
		// Ids above 127: boxed Longs of equal value are different objects.
		Rule old = rule(200L, "Old", true, PressyButtonPressType.Short);
		Rule edited = rule(201L, "Edited", true, PressyButtonPressType.Short, PressyButtonPressType.Short);
		launch();

		// Edit "Edited" onto the pattern "Old" uses: the dialog asks, Yes pauses "Old" only.
		touchList(MotionEvent.ACTION_DOWN, rowOf("Edited"), 10, 0);
		touchList(MotionEvent.ACTION_UP, rowOf("Edited"), 10, 0);
		idle(400);
		pick(openPatterns(), 0);
		menu(R.id.action_ok);
		// Saving onto a pattern another enabled rule uses raises a confirmation dialog before
		// anything is stored.
		assertNotNull(ShadowDialog.getLatestDialog());
		pressDialogButton(0);
		idle(400);
		assertFalse(Rule.findById(app, old.getId()).isEnabled());
		assertTrue(Rule.findById(app, edited.getId()).isEnabled());
		// The toast names the rule that was paused ("Old"), not the one being saved. toastTexts
		// covers every toast so far, so "Edited" must never have appeared.
		assertFalse(toastTexts().contains("Edited"));
		assertTrue(toastTexts().contains("Old"));

		// A new rule on the same pattern, answered No: saved paused, "Edited" stays active.
		startAdd(R.id.tileAction_light);
		setName("Third");
		pick(openPatterns(), 0);
		menu(R.id.action_ok);
		pressDialogButton(1);
		idle(400);
		assertEquals(3, Rule.getAll(app).size());
		assertTrue(Rule.findById(app, edited.getId()).isEnabled());
		// With No, Third is saved paused and Old stays paused, so among all rules on this pattern
		// only "Edited" is enabled.
		for (Rule r : Rule.findByPattern(app, pattern(PressyButtonPressType.Short))) {
			assertEquals("Edited".equals(r.getName()), r.isEnabled());
		}
	}

	@Test
	public void tapOnRowEditsTheRuleAndPressBelowTheRowsIsHarmless() {
		Rule torch = rule(null, "Torch", true, PressyButtonPressType.Short);
		launch();

		// Below the last row there is no rule: nothing opens and the next gestures still work.
		touchList(MotionEvent.ACTION_DOWN, null, 0, 0);
		touchList(MotionEvent.ACTION_MOVE, null, 5, 0);
		touchList(MotionEvent.ACTION_UP, null, 5, 0);
		idle(1200);
		assertTrue(shown(R.id.layoutRules));
		assertFalse(row(0).isToolbarOpen());

		// This tap lands on the real row, so the editor opens prefilled with that rule's name and
		// pattern.
		touchList(MotionEvent.ACTION_DOWN, row(0), 10, 0);
		touchList(MotionEvent.ACTION_UP, row(0), 10, 0);
		idle(400);
		assertTrue(shown(R.id.layoutAddEditRule));
		assertEquals("Torch", ((EditText) activity.findViewById(R.id.txtActionName)).getText().toString());
		assertEquals(pattern(PressyButtonPressType.Short), ((TriggerDisplayView) activity.findViewById(R.id.viewSelectPattern)).getPressyPattern());
		setName("Lamp");
		menu(R.id.action_ok);

		// Saving the edit updates the same id instead of adding a rule, so the count stays 1.
		assertEquals(1, Rule.getAll(app).size());
		assertEquals("Lamp", Rule.findById(app, torch.getId()).getName());
		assertEquals("Lamp", rowName(row(0)));
	}

	@Test
	public void deleteAsksAndOnlyYesDeletes() {
		rule(null, "Torch", true, PressyButtonPressType.Short);
		launch();

		row(0).findViewById(R.id.btnDeleteRule).performClick();
		// No keeps the rule, even with no idle afterwards.
		pressDialogButton(1);
		assertEquals(1, Rule.getAll(app).size());

		row(0).findViewById(R.id.btnDeleteRule).performClick();
		pressDialogButton(0);
		idle(400);
		assertEquals(0, Rule.getAll(app).size());
		// The adapter count shows the list was refreshed after the delete, not only the storage.
		assertEquals(0, list().getAdapter().getCount());
	}

	@Test
	public void longPressOrSwipeOpensRowToolbarWhichPausesAndUnpauses() {
		Rule torch = rule(null, "Torch", true, PressyButtonPressType.Short);
		launch();

		// DOWN held for 1300 ms with no UP is a long press and opens the row's toolbar. The UP
		// afterwards must not close it.
		touchList(MotionEvent.ACTION_DOWN, row(0), 10, 0);
		idle(1300);
		assertTrue(row(0).isToolbarOpen());
		touchList(MotionEvent.ACTION_UP, row(0), 10, 0);
		idle(400);

		// Pausing from the toolbar stores the rule as disabled, swaps its icon to play and closes
		// the toolbar.
		row(0).findViewById(R.id.btnEnableDisableRule).performClick();
		idle(400);
		assertFalse(Rule.findById(app, torch.getId()).isEnabled());
		assertEquals(R.drawable.ic_av_play, shadowOf(((ImageButton) row(0).findViewById(R.id.btnEnableDisableRule)).getDrawable()).getCreatedFromResId());
		assertFalse(row(0).isToolbarOpen());

		// Swipe to the right opens it again; the button resumes the rule.
		int width = row(0).findViewById(R.id.layoutRuleToolbar).getMeasuredWidth();
		touchList(MotionEvent.ACTION_DOWN, row(0), 10, 0);
		touchList(MotionEvent.ACTION_MOVE, row(0), 10 + width, 0);
		touchList(MotionEvent.ACTION_UP, row(0), 10 + width, 0);
		idle(400);
		assertTrue(row(0).isToolbarOpen());
		row(0).findViewById(R.id.btnEnableDisableRule).performClick();
		idle(400);
		assertTrue(Rule.findById(app, torch.getId()).isEnabled());
	}

	@Test
	public void patternPopupListsRulesWalksToLongPressesAndOffersSlowMode() {
		rule(null, "Torch", true, PressyButtonPressType.Short);
		// Long presses are switched off before launch, so the popup starts with only the short
		// patterns.
		PressySettings.setBoolean(app, "LongPressEnabled", false);
		launch();
		startAdd(R.id.tileAction_light);

		// Long presses are not allowed yet: only the short patterns and the "more" row.
		ListView patterns = openPatterns();
		View popup = (View) patterns.getParent();
		// Three entries, with entry 0 showing the rule already using that pattern ("Torch").
		assertEquals(3, patterns.getAdapter().getCount());
		assertEquals("Torch", ((TextView) patterns.getAdapter().getView(0, null, patterns).findViewById(R.id.txtExistingRule)).getText().toString());
		View more = popup.findViewById(R.id.txtMorePatterns);
		assertEquals(View.VISIBLE, more.getVisibility());

		// "More" asks to allow long presses; Yes stores it and the list grows in place.
		more.performClick();
		pressDialogButton(0);
		// After Yes the same adapter holds 14 entries, the "more" row hides, and the setting is
		// stored.
		assertEquals(14, patterns.getAdapter().getCount());
		assertEquals(View.GONE, more.getVisibility());
		assertTrue(PressySettings.getBoolean(app, "LongPressEnabled", false));

		// Short then Long asks for slow mode; Yes stores it and selects the pattern.
		pick(patterns, 3);
		// The pick of entry 3 is held back until the slow-mode dialog is answered, so the trigger
		// view has no pattern yet.
		assertNull(((TriggerDisplayView) activity.findViewById(R.id.viewSelectPattern)).getPressyPattern());
		pressDialogButton(0);
		// Yes stores speed 0; the default of 1 passed here would show if nothing had been stored.
		assertEquals(0, PressySettings.getInt(app, "PressesSpeed", 1));
		assertEquals("Short;Long;", text(((TriggerDisplayView) activity.findViewById(R.id.viewSelectPattern)).getPressyPattern()));
	}

	@Test
	public void tutorialTapOnAScrolledPatternListPicksTheTouchedRow() {
		// Stores the same speed value that answering Yes to slow mode stores in the previous test.
		PressySettings.setInt(app, "PressesSpeed", 0);
		launch();
		startAdd(R.id.tileAction_light);
		ListView patterns = openPatterns();
		// Scrolls so the first row on screen is not adapter item 0. The test then checks that a
		// touch during the tutorial maps through the scroll offset to the touched row's pattern.
		patterns.setSelection(5);
		idle(10);
		// As many phases as the app's tutorial: its screens look up phases by number.
		TutorialManager.start(activity, new ArrayList<TutorialPhase>(Collections.nCopies(8, new TutorialPhase(null, ""))), null);

		View touched = patterns.getChildAt(0);
		assertTrue(patterns.getFirstVisiblePosition() > 0);
		// The static overload is used because the target is the popup's list, not the rules list.
		touchList(patterns, MotionEvent.ACTION_DOWN, touched, 10, 0);
		touchList(patterns, MotionEvent.ACTION_UP, touched, 10, 0);
		assertEquals(((PatternDropdownItemView) touched).getPressyPattern(),
				((TriggersListPopup) shadowOf(app).getLatestPopupWindow()).getSelectedPattern());
	}

	@Test
	public void disabledBannerShowsAndItsButtonTurnsTheButtonOn() {
		PressySettings.setBoolean(app, "PressyEnabled", false);
		launch();
		assertTrue(shown(R.id.layoutPressyDisabled));
		assertFalse(activity.menu.findItem(R.id.action_add_rule).isVisible());

		activity.findViewById(R.id.btnEnablePressy).performClick();
		idle(10);
		assertFalse(shown(R.id.layoutPressyDisabled));
		assertTrue(PressySettings.getBoolean(app, "PressyEnabled", false));
		assertTrue(activity.menu.findItem(R.id.action_add_rule).isVisible());
	}

	@Test
	public void emptyNameOrNoPatternIsRefusedWithItsMessage() {
		launch();
		startAdd(R.id.tileAction_light);
		// Nothing is filled in, so the name error comes first; with a name set, the missing
		// pattern gives its own message. Nothing is stored either way.
		menu(R.id.action_ok);
		assertTrue(toastTexts().contains(activity.getString(R.string.validation_error_no_rule_name)));
		setName("Torch");
		menu(R.id.action_ok);
		assertTrue(toastTexts().contains(activity.getString(R.string.validation_error_no_pattern_selected)));
		assertTrue(shown(R.id.layoutAddEditRule));
		assertEquals(0, Rule.getAll(app).size());

		// Cancel goes back to the grid, back to the list.
		menu(R.id.action_cancel);
		assertTrue(shown(R.id.layoutActionTypes));
		activity.onBackPressed();
		idle(400);
		assertTrue(shown(R.id.layoutRules));
		assertTrue(activity.menu.findItem(R.id.action_add_rule).isVisible());
	}

	@Test
	public void tutorialFromSettingsRunsThroughItsPhases() throws Exception {
		launch();
		menu(R.id.action_settings);
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
		// Stands in for the settings screen returning with the start-tutorial extra, which starts
		// the tutorial at phase 0.
		shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, new Intent().putExtra("extra_start_tutorial", true));
		assertTrue(TutorialManager.isActive());
		// Each overlayPhase call consumes the started-activity queue, so each check sees only
		// overlays started since the previous check.
		assertEquals(0, overlayPhase());
		assertNotNull(TutorialManager.getPhase(1).target);

		menu(R.id.action_add_rule);
		assertEquals(1, overlayPhase());
		tap(activity.findViewById(R.id.tileAction_light));
		idle(400);
		assertEquals(2, overlayPhase());
		// Phase 2 types the name by itself.
		for (int i = 0; i < 100 && 2 == TutorialManager.getPhaseIndex(); i++) {
			Thread.sleep(50);
			idle(200);
		}
		assertEquals(3, overlayPhase());
		assertTrue("Flashlight".equalsIgnoreCase(((EditText) activity.findViewById(R.id.txtActionName)).getText().toString()));
		ListView patterns = openPatterns();
		assertEquals(4, overlayPhase());
		pick(patterns, 0);
		assertEquals(5, overlayPhase());
		menu(R.id.action_ok);
		assertEquals(6, overlayPhase());
		// Lets the save and the list update settle before the long press that phase 7 expects.
		idle(1500);

		touchList(MotionEvent.ACTION_DOWN, row(0), 10, 0);
		idle(1300);
		assertEquals(7, overlayPhase());
		touchList(MotionEvent.ACTION_UP, row(0), 10, 0);
		// Swiping the open row back closes the toolbar and ends the tutorial.
		int width = row(0).findViewById(R.id.layoutRuleToolbar).getMeasuredWidth();
		// DOWN lands past the open toolbar and the MOVE drags back to dx 15, swiping the row
		// closed.
		touchList(MotionEvent.ACTION_DOWN, row(0), width + 20, 0);
		touchList(MotionEvent.ACTION_MOVE, row(0), 15, 0);
		assertFalse(TutorialManager.isActive());
		Intent end = shadowOf(activity).getNextStartedActivity();
		assertTrue(end.getBooleanExtra("extra_end_tutorial", false));
		// The end adds the default rules next to the tutorial's flashlight rule: the sound mode
		// toggle on three presses (no camera here, and the single press is the tutorial's).
		ArrayList<Rule> rules = Rule.getAll(app);
		assertEquals(2, rules.size());
		PressyPattern three = new PressyPattern(PressyButtonPressType.Short);
		three.addPress(PressyButtonPressType.Short);
		three.addPress(PressyButtonPressType.Short);
		assertEquals(app.getString(R.string.default_rule_name_toggle_sound_mode), rules.get(0).getName());
		assertTrue(rules.get(0).getPattern().matches(three));
		assertEquals("flashlight", rules.get(1).getName());
		assertTrue(rules.get(1).getPattern().matches(new PressyPattern(PressyButtonPressType.Short)));
	}

	@Test
	public void firstStartRunsSetupThenStoresItStartsTheServiceAndTheTutorial() {
		// Cleared, so launch opens the setup activity instead of the list.
		PressySettings.setBoolean(app, "GettingStartedCompleted", false);
		launch();
		Intent setup = shadowOf(activity).getNextStartedActivity();
		assertEquals(GettingStartedActivity.class.getName(), setup.getComponent().getClassName());
		// Drains service starts made so far, so the next poll sees only the start caused by the
		// setup result.
		while (null != shadowOf(app).getNextStartedService()) { }

		shadowOf(activity).receiveResult(setup, Activity.RESULT_OK, null);
		idle(400);
		assertTrue(PressySettings.getBoolean(app, "GettingStartedCompleted", false));
		assertEquals("com.quavodor.app.INITIALIZE_SERVICE", shadowOf(app).getNextStartedService().getAction());
		assertTrue(TutorialManager.isActive());
		assertEquals(0, overlayPhase());
	}

	/** The phase of the overlay started last (the started intents are drained). */
	private int overlayPhase() {
		Intent last = null;
		for (Intent i = shadowOf(activity).getNextStartedActivity(); null != i; i = shadowOf(activity).getNextStartedActivity()) {
			if (TutorialOverlayActivity.class.getName().equals(i.getComponent().getClassName())) last = i;
		}
		return (null != last) ? last.getIntExtra("extra_phase", -1) : -1;
	}
}
