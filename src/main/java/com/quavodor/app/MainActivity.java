/*
 * Runs the app's main screen. Three overlapping layouts (rules list, action-type grid and add/edit
 * form) are switched by swapScreens, which fades one in and hides the other. The visibility of
 * these layouts is the only record of the current screen; isRulesListShown, onBackPressed and
 * onCreateOptionsMenu read it back. Adding starts in showAddEditAction and editing in
 * onRuleTapped, and both end in saveRule and then returnToRulesAfterSave. editedRule tells add
 * from edit throughout. menu stays null until the options menu is built, so every menu change
 * checks it first.
 */
package com.quavodor.app;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavodor.app.actions.Action;
import com.quavodor.app.actions.ActionFactory;
import com.quavodor.app.actions.ActionStatus;
import com.quavodor.app.data.Rule;
import com.quavodor.app.services.FontManager;
import com.quavodor.app.services.PressySettings;
import com.quavodor.app.services.StatisticsLoggerServices;
import com.quavodor.app.services.StatisticsLoggerServices.LogEventType;
import com.quavodor.app.services.ToastHelper;
import com.quavodor.app.tutorial.HighlightShape;
import com.quavodor.app.tutorial.RectHighlight;
import com.quavodor.app.tutorial.TutorialManager;
import com.quavodor.app.tutorial.TutorialPhase;
import com.quavodor.app.ui.ActionBarButton;
import com.quavodor.app.ui.RuleAdapter;
import com.quavodor.app.ui.RuleListItemView;
import com.quavodor.app.ui.TriggerDisplayView;
import com.quavodor.app.ui.action.ActionNameCallbackHolder;
import com.quavodor.app.ui.action.ActionView;
import com.quavodor.sdk.PressyDialog;
import com.quavodor.sdk.PressyPattern;

import java.util.ArrayList;

/**
 * The launcher screen. Three screens share one frame: the rules list, the action-type grid and
 * the add/edit screen (name, pattern and the editor of the chosen action type).
 */
public class MainActivity extends ActionBarActivity
{
	/**
	 * Request codes of this activity. The editors use 0, 1, 2, 1000 and 1001; their results are
	 * passed on to the shown editor.
	 */
	static final int REQUEST_GETTING_STARTED = 100;
	static final int REQUEST_SETTINGS = 101;

	/** Length of the swaps between the screens. */
	private static final long SWAP_DURATION = 300L;

	/** Null until onCreateOptionsMenu has run. */
	Menu menu;
	/** True only while ActionNameChangeCallback writes the name (see ActionNameWatcher). */
	boolean isEditorSettingName = false;
	/** The editor shown on the add/edit screen, null before a type is chosen. */
	ActionView actionView;
	int[] addRuleLocation;
	int[] okLocation;

	/** Action type of the add/edit screen. */
	private int selectedActionType = 0;
	/** Rule being edited; null while adding a new rule. */
	private Rule editedRule;
	/** Row tapped last; editSelectedRule loads it. */
	private long selectedRuleId = -1;
	/** Rule of the last OK, logged as added once it is saved. */
	private Rule savedRule;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Toolbar toolbar = (Toolbar)findViewById(R.id.actionBar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		// Applied after setContentView, so the inflated views exist when the font is set.
		FontManager.applyFontToActivity(this);

		findViewById(R.id.listRules).setOnTouchListener(new RuleSwipeTouchListener(this));
		((EditText)findViewById(R.id.txtActionName)).addTextChangedListener(new ActionNameWatcher(this));
		findViewById(R.id.btnEnablePressy).setOnClickListener(new EnablePressyClickListener(this));

		// The list is filled before the setup check, so it is ready whichever branch runs.
		loadRules();

		// On first launch PressyAppService is not started here; onActivityResult starts it once
		// setup returns OK.
		if (false == PressySettings.getBoolean(this, "GettingStartedCompleted", false))
		{
			startActivityForResult(new Intent(this, GettingStartedActivity.class), REQUEST_GETTING_STARTED);
		}
		else
		{
			PressyAppService.startInitialize(this);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Shows the banner while the button is turned off; the add action follows its state.
		boolean enabled = PressySettings.getBoolean(this, "PressyEnabled", true);
		View banner = findViewById(R.id.layoutPressyDisabled);
		banner.setVisibility(enabled ? View.GONE : View.VISIBLE);
		// The fade runs only when the menu exists and the list is the visible screen; on the grid
		// or the form the banner changes without animation. The listener receives the enabled
		// state.
		if (null != menu && isRulesListShown())
		{
			Animation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setDuration(SWAP_DURATION);
			animation.setAnimationListener(new PressyStateAnimationListener(this, enabled));
			banner.startAnimation(animation);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.main_activity_actions, menu);
		// Stored before setupMenuButton runs, because that method reads this.menu.
		this.menu = menu;

		// Bounds listeners on the add and OK buttons report each new layout of those buttons;
		// showTutorial uses AddButtonSizeListener the same way.
		setupMenuButton(R.id.action_add_rule, R.drawable.ic_menu_add).setOnBoundsChangedListener(new AddButtonSizeListener(this));
		setupMenuButton(R.id.action_back_to_rules_list, R.drawable.ic_menu_back);
		setupMenuButton(R.id.action_cancel, R.drawable.ic_menu_cancel);
		setupMenuButton(R.id.action_ok, R.drawable.ic_menu_ok).setOnBoundsChangedListener(new OkButtonSizeListener(this));

		// The menu may be (re)built on any of the three screens.
		boolean rulesShown = isRulesListShown();
		boolean editShown = (View.VISIBLE == findViewById(R.id.layoutAddEditRule).getVisibility());
		// Add is shown only on the list, and only while the button is enabled. With PressyEnabled
		// false the list shows no add action.
		menu.findItem(R.id.action_add_rule).setVisible(rulesShown && PressySettings.getBoolean(this, "PressyEnabled", true));
		menu.findItem(R.id.action_back_to_rules_list).setVisible(!rulesShown && !editShown);
		menu.findItem(R.id.action_ok).setVisible(editShown);
		menu.findItem(R.id.action_cancel).setVisible(editShown);
		// Media browser and settings are hidden only on the form; on the grid they stay visible
		// next to the back action.
		setMenuItemsVisible(!editShown);
		return true;
	}

	/**
	 * Replaces the item's view with an ActionBarButton that shows the icon and uses the item's
	 * title as both text and content description. this.menu must already be set.
	 */
	private ActionBarButton setupMenuButton(int itemId, int iconRes)
	{
		MenuItem item = menu.findItem(itemId);
		ActionBarButton button = new ActionBarButton(this);
		button.setIcon(iconRes);
		button.setText(item.getTitle());
		button.setContentDescription(item.getTitle());
		button.setOnClickListener(new MenuButtonClickListener(this, itemId));
		MenuItemCompat.setActionView(item, button);
		return button;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if (R.id.action_add_rule == id)
		{
			// Moves forward from the list to the grid; the back action below reverses it.
			swapScreens(R.id.layoutActionTypes, new AddRuleAnimationListener(this), R.id.layoutRules);
		}
		else if (R.id.action_back_to_rules_list == id)
		{
			swapScreens(R.id.layoutRules, new RulesListAnimationListener(this, null), R.id.layoutActionTypes);
		}
		else if (R.id.action_ok == id)
		{
			saveRule();
		}
		else if (R.id.action_cancel == id)
		{
			cancelAddEdit();
		}
		else if (R.id.action_settings == id)
		{
			startActivityForResult(new Intent(this, SettingsActivity.class), REQUEST_SETTINGS);
		}
		else if (R.id.action_media_browser == id)
		{
			startActivity(new Intent(this, MediaBrowserActivity.class));
		}
		else
		{
			// Unknown ids go to the superclass and return its result; every handled id returns
			// true.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (REQUEST_GETTING_STARTED == requestCode)
		{
			if (RESULT_OK == resultCode)
			{
				// Saved before the service starts, so every later onCreate skips setup and calls
				// startInitialize directly.
				PressySettings.setBoolean(this, "GettingStartedCompleted", true);
				PressyAppService.startInitialize(this);
				// The tutorial starts once the list has faded in.
				Animation animation = new AlphaAnimation(0.0f, 1.0f);
				animation.setDuration(SWAP_DURATION);
				animation.setAnimationListener(new RulesAnimationEndListener(this));
				findViewById(R.id.listRules).startAnimation(animation);
			}
			else
			{
				// Setup was left unfinished: leave the app, setup runs again on the next start.
				finish();
			}
		}
		else if (REQUEST_SETTINGS == requestCode)
		{
			// data is checked for null because the settings screen may return OK without an
			// intent.
			if (RESULT_OK == resultCode && null != data && data.getBooleanExtra("extra_start_tutorial", false))
			{
				showTutorial();
			}
		}
		else if (actionView instanceof ActivityResultHandler)
		{
			((ActivityResultHandler)actionView).handleActivityResult(requestCode, resultCode, data);
		}
		else
		{
			// Reached for other request codes when no editor is shown (instanceof is false for a
			// null actionView) or when the editor is not an ActivityResultHandler.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back steps out one screen at a time: form, then grid, then the default behaviour, which
		// leaves the activity.
		if (View.VISIBLE == findViewById(R.id.layoutAddEditRule).getVisibility())
		{
			cancelAddEdit();
		}
		else if (View.VISIBLE == findViewById(R.id.layoutActionTypes).getVisibility())
		{
			swapScreens(R.id.layoutRules, new RulesListAnimationListener(this, null), R.id.layoutActionTypes);
		}
		else
		{
			super.onBackPressed();
		}
	}

	private boolean isRulesListShown()
	{
		// The list is the fallback: it counts as shown whenever neither of the other two layouts
		// is VISIBLE, whatever the list's own visibility.
		return View.VISIBLE != findViewById(R.id.layoutActionTypes).getVisibility()
				&& View.VISIBLE != findViewById(R.id.layoutAddEditRule).getVisibility();
	}

	/**
	 * Fades the screen viewIdToShow in over the current one, which is hidden at the end.
	 */
	private void swapScreens(int viewIdToShow, Animation.AnimationListener listener, int viewIdToHide)
	{
		// The keyboard is closed on every swap, including swaps that do not leave the form.
		hideKeyboard();
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(SWAP_DURATION);
		// Fades the new screen from 0 to 1 over 300 ms. SwapAnimationListener receives both ids
		// and the caller's listener.
		animation.setAnimationListener(new SwapAnimationListener(this, viewIdToShow, listener, viewIdToHide));
		findViewById(viewIdToShow).startAnimation(animation);
	}

	private void hideKeyboard()
	{
		// Any view in the window gives the same window token; the name field is used because it is
		// the view that takes typing.
		View name = findViewById(R.id.txtActionName);
		((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(name.getWindowToken(), 0);
	}

	/**
	 * A tile of the action-type grid was tapped: the add screen opens for that type.
	 */
	public void showAddEditAction(int actionType)
	{
		// A null editedRule marks add mode for showEditor, showOkCancelActions, saveRule and
		// cancelAddEdit.
		editedRule = null;
		swapScreens(R.id.layoutAddEditRule, new ActionTypeAnimationListener(this, actionType), R.id.layoutActionTypes);
	}

	/**
	 * Fills the add screen for a new rule of the given type: empty name, no pattern, the type's
	 * editor.
	 */
	void selectActionType(int actionType)
	{
		// A freshly created action carries default data, so the form opens with an empty name, no
		// pattern and the editor's defaults.
		Action action = ActionFactory.createAction(actionType);
		showEditor(action, "", null);
	}

	/**
	 * Puts the action's editor on the add/edit screen with the given name and pattern. The name
	 * callback lets the editor name the rule until the user types a name.
	 */
	private void showEditor(Action action, String name, PressyPattern pattern)
	{
		// Recorded so that saveRule can rebuild an action of the same type with ActionFactory.
		selectedActionType = action.getCategoryId();
		// The text is set before the editor is attached, so it cannot detach the new callback.
		actionView = null;
		EditText txtName = (EditText)findViewById(R.id.txtActionName);
		txtName.setText(name);
		txtName.setCompoundDrawablesWithIntrinsicBounds(action.getIconResId(), 0, 0, 0);
		// Focused so typed text (also the tutorial's) goes to the name.
		txtName.requestFocus();
		((TriggerDisplayView)findViewById(R.id.viewSelectPattern)).setPressyPattern(pattern);

		FrameLayout editorFrame = (FrameLayout)findViewById(R.id.layoutActionEditor);
		// Clears the previous editor so the frame never holds two editors.
		editorFrame.removeAllViews();
		// createEditor may return null; actionView then stays null, and saveRule deserializes null
		// data for the action.
		actionView = action.createEditor(this);
		if (null != actionView)
		{
			// The name callback is attached only to editors that implement
			// ActionNameCallbackHolder; the others never set the name.
			if (actionView instanceof ActionNameCallbackHolder)
			{
				((ActionNameCallbackHolder)actionView).setActionNameChangedCallback(new ActionNameChangeCallback(this));
			}
			// Only an edited rule's action has stored data to show. A new rule's editor keeps its
			// own defaults.
			if (null != editedRule)
			{
				actionView.setAction(action);
			}
			editorFrame.addView(actionView);
			FontManager.applyFontToViewGroup(actionView);
		}
	}

	/**
	 * Shows OK and Cancel in place of the list actions once the add/edit screen is up.
	 */
	void showOkCancelActions()
	{
		// Without a menu only the header changes; onCreateOptionsMenu later derives the items from
		// the visible screen.
		if (null != menu)
		{
			menu.findItem(R.id.action_add_rule).setVisible(false);
			menu.findItem(R.id.action_back_to_rules_list).setVisible(false);
			setMenuItemsVisible(false);
			menu.findItem(R.id.action_ok).setVisible(true);
			menu.findItem(R.id.action_cancel).setVisible(true);
		}
		((TextView)findViewById(R.id.txtHeader)).setText((null == editedRule) ? R.string.main_header_add_rule : R.string.main_header_edit_rule);
	}

	/**
	 * Loads the tapped rule into the edit screen.
	 */
	void editSelectedRule()
	{
		// Re-reads the rule chosen in onRuleTapped from storage. If it no longer exists,
		// editedRule becomes null and the form is left as it was.
		editedRule = Rule.findById(this, selectedRuleId);
		if (null != editedRule)
		{
			showEditor(editedRule.getAction(), "", editedRule.getPattern());
			// Written as the user's text: the stored name stays unless the user changes it.
			((EditText)findViewById(R.id.txtActionName)).setText(editedRule.getName());
		}
	}

	/**
	 * A row was tapped: an open row toolbar closes, otherwise the rule opens for editing.
	 */
	void onRuleTapped(long ruleId)
	{
		RuleListItemView ruleView = findRuleViewById(ruleId);
		// When a row's toolbar is open, the first tap only closes it; a second tap opens the
		// editor.
		if (null != ruleView && true == ruleView.isToolbarOpen())
		{
			ruleView.closeToolbar(true);
			return;
		}
		selectedRuleId = ruleId;
		// Set before the swap, so checks for add versus edit already see an edit while the
		// animation runs.
		editedRule = Rule.findById(this, ruleId);
		swapScreens(R.id.layoutAddEditRule, new EditScreenAnimationListener(this), R.id.layoutRules);
	}

	/**
	 * The row of the list showing this rule, or null when none does.
	 */
	RuleListItemView findRuleViewById(long ruleId)
	{
		ListView list = (ListView)findViewById(R.id.listRules);
		// Only the rows currently laid out are searched. A rule scrolled out of view returns null,
		// and the tap then goes straight to editing.
		for (int i = 0; i < list.getChildCount(); i++)
		{
			View child = list.getChildAt(i);
			if (child instanceof RuleListItemView && ((RuleListItemView)child).getRuleId() == ruleId)
			{
				return (RuleListItemView)child;
			}
		}
		return null;
	}

	/**
	 * OK: checks the name, the pattern and the editor's data, then saves, asking first when
	 * another active rule uses the pattern.
	 */
	private void saveRule()
	{
		// The name is trimmed, so a name of only spaces counts as empty and is rejected.
		String name = ((EditText)findViewById(R.id.txtActionName)).getText().toString().trim();
		PressyPattern pattern = ((TriggerDisplayView)findViewById(R.id.viewSelectPattern)).getPressyPattern();
		if (0 == name.length())
		{
			ToastHelper.showToastResId(this, R.string.validation_error_no_rule_name);
			return;
		}
		if (null == pattern)
		{
			ToastHelper.showToastResId(this, R.string.validation_error_no_pattern_selected);
			return;
		}
		// The action is rebuilt from the type and the editor's data alone; the edited rule's old
		// action is not reused.
		Action action = ActionFactory.createAction(selectedActionType);
		action.deserialize((null != actionView) ? actionView.getActionData() : null);
		ActionStatus status = action.validate(this);
		// The toast shows the message the action's validate returned.
		if (false == status.success)
		{
			ToastHelper.showToastText(this, status.message);
			return;
		}

		Rule rule;
		if (null == editedRule)
		{
			// A new rule is built with true and the default toast setting.
			rule = new Rule(name, pattern, action, true, Rule.ShowToastRuleLaunch.Default);
		}
		else
		{
			// An edit keeps the rule's id, enabled state, screen-off setting and toast setting;
			// only the name, pattern and action come from the form.
			rule = new Rule(name, pattern, action, editedRule.isLaunchWhenScreenOff(), editedRule.getShowToast());
			rule.setId(editedRule.getId());
			rule.setEnabled(editedRule.isEnabled());
		}

		// Kept for returnToRulesAfterSave, which the conflict dialog can reach later.
		savedRule = rule;
		// The conflict question is asked only for an enabled rule; otherwise the rule is saved at
		// once.
		if (true == rule.isEnabled() && true == rule.hasConflictingRule(this))
		{
			PressyDialog dialog = new PressyDialog(this);
			dialog.setTitle(R.string.multiple_actions_same_pattern_title);
			dialog.setMessageRes(R.string.multiple_actions_same_pattern_message);
			dialog.addButton(android.R.string.yes, new ConflictConfirmListener(this, rule));
			dialog.addButton(android.R.string.no, new ConflictCancelListener(this, rule));
			dialog.setOnCancelListener(new ConflictDismissListener(this, rule));
			dialog.show();
		}
		else
		{
			rule.save(this);
			returnToRulesAfterSave();
		}
	}

	/**
	 * Cancel: a new rule goes back to the action-type grid, an edited one to the list.
	 */
	private void cancelAddEdit()
	{
		if (null == editedRule)
		{
			swapScreens(R.id.layoutActionTypes, new CancelAddEditListener(this), R.id.layoutAddEditRule);
		}
		else
		{
			// Cleared before the swap, so the next screen is treated as add mode again.
			editedRule = null;
			swapScreens(R.id.layoutRules, new ListReturnAnimationListener(this), R.id.layoutAddEditRule);
		}
	}

	/**
	 * After a save (also from the conflict dialog): reload the list, restart the service and go
	 * back to the list.
	 */
	void returnToRulesAfterSave()
	{
		// Logged only for a new rule (editedRule null) and only when a rule was built by OK.
		if (null == editedRule && null != savedRule)
		{
			StatisticsLoggerServices.logEvent(this, LogEventType.AddAction, savedRule);
		}
		// Both fields are cleared before the screen changes, so a second call cannot log the same
		// rule again.
		savedRule = null;
		editedRule = null;
		loadRules();
		// The service is started again after every save, once the list has been reloaded.
		PressyAppService.startInitialize(this);
		swapScreens(R.id.layoutRules, new ListReturnAnimationListener(this), R.id.layoutAddEditRule);
	}

	/**
	 * Shows or hides the list-only items (media browser, settings).
	 */
	void setMenuItemsVisible(boolean visible)
	{
		if (null != menu)
		{
			menu.findItem(R.id.action_media_browser).setVisible(visible);
			menu.findItem(R.id.action_settings).setVisible(visible);
		}
	}

	void enableMenuItems()
	{
		setMenuItemsEnabled(true);
	}

	void disableMenuItems()
	{
		setMenuItemsEnabled(false);
	}

	private void setMenuItemsEnabled(boolean enabled)
	{
		if (null != menu)
		{
			// Affects every item, OK and Cancel included, not only the list items.
			for (int i = 0; i < menu.size(); i++)
			{
				menu.getItem(i).setEnabled(enabled);
			}
		}
	}

	/**
	 * Fills the list from storage: enabled rules first, newest first.
	 */
	void loadRules()
	{
		ListView list = (ListView)findViewById(R.id.listRules);
		list.setAdapter(new RuleAdapter(this, 0, Rule.getAll(this)));
	}

	/**
	 * Runs the tutorial: add a flashlight rule (phases 0-5), then open and close a row's toolbar
	 * (6, 7).
	 */
	void showTutorial()
	{
		// Read now; it is 0 if the action bar has not been laid out yet.
		int barHeight = findViewById(R.id.actionBar).getHeight();
		ArrayList<TutorialPhase> phases = new ArrayList<TutorialPhase>();
		phases.add(new TutorialPhase(null, getString(R.string.tutorial_phase_add_rule)));
		// Only the select-action phase has a highlight target computed here; the other phases
		// start with a null target.
		phases.add(new TutorialPhase(getActionTypeTarget(4), getString(R.string.tutorial_phase_select_action)));
		phases.add(new TutorialPhase(null, getString(R.string.tutorial_phase_type_name)));
		phases.add(new TutorialPhase(null, getString(R.string.tutorial_phase_open_patterns)));
		phases.add(new TutorialPhase(null, getString(R.string.tutorial_phase_select_pattern)));
		phases.add(new TutorialPhase(null, getString(R.string.tutorial_phase_save)));
		// The first row's bounds are taken from the list's position at this moment.
		phases.add(new TutorialPhase(getFirstRowTarget(), getString(R.string.tutorial_phase_open_toolbar), R.drawable.tutorial_swipe));
		phases.add(new TutorialPhase(getFirstRowTarget(), getString(R.string.tutorial_phase_close_toolbar)));

		TriggerDisplayView patternView = (TriggerDisplayView)findViewById(R.id.viewSelectPattern);
		TutorialLayoutListener layoutListener = new TutorialLayoutListener(this, barHeight);
		patternView.setOnSizeChangedListener(layoutListener);

		TutorialManager.start(this, phases, new TutorialFinishedCallback(this));

		// Buttons laid out before the start get their highlights now; later layouts update them.
		View addButton = (null != menu) ? MenuItemCompat.getActionView(menu.findItem(R.id.action_add_rule)) : null;
		// A width of 0 means the button has not been laid out; its bounds listener supplies the
		// highlight later.
		if (null != addButton && 0 != addButton.getWidth())
		{
			new AddButtonSizeListener(this).onBoundsChanged(addButton, addButton.getLeft(), addButton.getTop(), addButton.getRight(), addButton.getBottom());
		}
		if (0 != patternView.getWidth() && TutorialManager.isActive())
		{
			layoutListener.onBoundsChanged(patternView, patternView.getLeft(), patternView.getTop(), patternView.getRight(), patternView.getBottom());
		}
	}

	/**
	 * The tile of an action type, in the content's coordinates. The grid is hidden before the
	 * tutorial adds a rule, so it is laid out here to find the tile.
	 */
	private HighlightShape getActionTypeTarget(int actionType)
	{
		View grid = findViewById(R.id.layoutActionTypes);
		View frame = (View)grid.getParent();
		// Layout runs only when the grid is hidden and the frame already has a size; otherwise the
		// tile keeps whatever bounds it has.
		if (View.VISIBLE != grid.getVisibility() && 0 != frame.getWidth())
		{
			grid.measure(View.MeasureSpec.makeMeasureSpec(frame.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(frame.getHeight(), View.MeasureSpec.EXACTLY));
			grid.layout(0, 0, frame.getWidth(), frame.getHeight());
		}
		// Only action type 4 maps to a tile (the light tile); any other type gives a null
		// highlight.
		View tile = (4 == actionType) ? findViewById(R.id.tileAction_light) : null;
		return (null != tile) ? toHighlight(boundsInContent(tile)) : null;
	}

	/**
	 * The first row of the list (where a new rule appears), in the content's coordinates.
	 */
	private HighlightShape getFirstRowTarget()
	{
		ListView list = (ListView)findViewById(R.id.listRules);
		Rect bounds = boundsInContent(list);
		// The height comes from the row dimension; a list with top 200 and rows of 72 px gives the
		// range 200 to 272.
		bounds.bottom = bounds.top + getResources().getDimensionPixelSize(R.dimen.main_rule_row_height);
		return toHighlight(bounds);
	}

	private static HighlightShape toHighlight(Rect r)
	{
		return new RectHighlight(r.left, r.top, r.right, r.bottom);
	}

	/**
	 * A view's bounds relative to the activity's content view, the overlay's coordinates.
	 */
	private Rect boundsInContent(View view)
	{
		View content = findViewById(android.R.id.content);
		int left = 0;
		int top = 0;
		View v = view;
		// Sums each ancestor's offset inside its parent, minus its scroll, up to the content view.
		// A view at left 10 inside a parent at left 20 gives 30.
		while (null != v && v != content)
		{
			left += v.getLeft() - v.getScrollX();
			top += v.getTop() - v.getScrollY();
			v = (v.getParent() instanceof View) ? (View)v.getParent() : null;
		}
		// The loop subtracted the view's own scroll, which moves only its content and not its
		// frame, so that amount is added back.
		left += view.getScrollX();
		top += view.getScrollY();
		return new Rect(left, top, left + view.getWidth(), top + view.getHeight());
	}
}
