/*
 * Represents a saved binding from a pattern to an action, kept in the t_rule table. Static finders
 * open the database, build rules from cursor rows through the cursor constructor and close it
 * again, returning null or an empty list on failure instead of throwing. A rule built in memory
 * has no id until save inserts it and records the returned row id. That id decides whether later
 * saves replace a row and how hasConflictingRule tells this rule apart from others with the same
 * pattern.
 */
package com.quavodor.app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavodor.app.R;
import com.quavodor.app.actions.Action;
import com.quavodor.app.actions.ActionFactory;
import com.quavodor.app.database.DatabaseHelper;
import com.quavodor.app.services.PatternUtils;
import com.quavodor.sdk.PressyPattern;

import java.util.ArrayList;

public class Rule {

    /**
     * Stored by constant name through name() and valueOf, so renaming a constant makes valueOf
     * throw for rows that were already saved.
     */
    public enum ShowToastRuleLaunch {
        Yes,
        No,
        Default
    }
    
    // ruleId == null for new rules, with a non-null ID for persisted rules
    private Long ruleId;
    private String name;
    private PressyPattern pattern;
    private Action action;
    private boolean enabled;
    private ShowToastRuleLaunch showToast = ShowToastRuleLaunch.Default;
    private boolean launchWhenScreenOff;
    
    /**
     * New rules start enabled, and the id stays null until save assigns one.
     */
    public Rule(String name, PressyPattern pattern, Action action, boolean launchWhenScreenOff,
			ShowToastRuleLaunch showToast) {
		super();
		this.name = name;
		this.pattern = pattern;
		this.action = action;
		this.showToast = showToast;
		this.launchWhenScreenOff = launchWhenScreenOff;
		ruleId = null;
		enabled = true;
	}
    
    /**
     * Returns a rule only when exactly one row has this id; no match or any exception gives null.
     * The close after the try covers the case where an exception skipped the first close.
     */
    public static Rule findById(Context context, long id) {
		// Find the Rule Id in the rules db.
		SQLiteDatabase db = null;
		Rule rule = null;

		try {
			db = DatabaseHelper.getDatabase(context);
			Cursor ruleCursor = db.query("t_rule", null,
					"id=" + id, null, null, null, null);
			if ((ruleCursor != null)
					&& (true == (1 == ruleCursor.getCount()))) {

				ruleCursor.moveToFirst();
				rule = new Rule(ruleCursor);
			}
			if (ruleCursor != null) {
				ruleCursor.close();
			}
			db.close();
		} catch (Exception e) {
			android.util.Log.e("PressyApp", "Error loading rule from DB (id=" + id + ")", e);
		}

		if (db != null && db.isOpen()) {
			db.close();
		}

		return rule;
    }
    
	/**
	 * Matches rows whose pattern column equals the serialized form of the given pattern, passed as
	 * a bound argument; the list is empty when nothing matches or loading fails.
	 */
	public static ArrayList<Rule> findByPattern(Context context, PressyPattern pattern) {
		SQLiteDatabase db = null;
		ArrayList<Rule> res = new ArrayList<Rule>();
		try {
			db = DatabaseHelper.getDatabase(context);
			Cursor c = db.query("t_rule", null,
					"pattern=?", new String[] { PatternUtils.serializePattern(pattern) }, null,
					null, null);
			if (c != null) {
				while (true == c.moveToNext()) {
					Rule r = new Rule(c);
					if (r != null) {
						res.add(r);
					}
				}
				c.close();
			}
			db.close();
		} catch (Exception e) {
			android.util.Log.e("PressyApp", "Error loading rules from DB", e);
		}
		
		if (db != null && db.isOpen()) {
			db.close();
		}
		
		return res;
	}

	public static ArrayList<Rule> getAll(Context context) {
		SQLiteDatabase db = null;
		ArrayList<Rule> res = new ArrayList<Rule>();
		try {
			db = DatabaseHelper.getDatabase(context);
			Cursor c = db.query("t_rule", null, null, null, null,
					null, "is_active DESC, id DESC");
			if (c != null) {
				while (true == c.moveToNext()) {
					Rule r = new Rule(c);
					if (r != null) {
						res.add(r);
					}
				}
				c.close();
			}
			db.close();
		} catch (Exception e) {
			android.util.Log.e("PressyApp", "Error loading rules from DB", e);
		}
		
		if (db != null && db.isOpen()) {
			db.close();
		}
		
		return res;
	}


	/**
	 * True only when exactly one row was deleted; an unknown id deletes nothing and yields false,
	 * as does any exception.
	 */
	public static boolean deleteById(Context context, long ruleId) {
		SQLiteDatabase db = null;
		boolean fSuccess = true;
		
		try {
			db = DatabaseHelper.getDatabase(context);
			int numDeleted = db.delete("t_rule",
					("id=" + ruleId), null);

			db.close();
			fSuccess = (1 == numDeleted);
		} catch (Exception e) {
			android.util.Log.e("PressyApp", "Error deleting rule from DB (id=" + ruleId + ")", e);
			fSuccess = false;
		}
		
		if (db != null && db.isOpen()) {
			db.close();
		}
		
		return fSuccess;
	}
    
	/**
	 * Fields are read in order, and any exception, such as an unknown show_toast name, is logged
	 * and leaves the remaining fields at their defaults. The caller gets a partly filled rule
	 * rather than an error.
	 */
	public Rule(Cursor c) {
		try {
			int ruleIdCol = c.getColumnIndex("id");
			int ruleNameCol = c.getColumnIndex("name");
			int rulePatternCol = c.getColumnIndex("pattern");
			int ruleActionTypeCol = c.getColumnIndex("action_type");
			int ruleActionDataCol = c.getColumnIndex("action_data");
			int ruleIsActiveCol = c.getColumnIndex("is_active");
			int ruleShowToastCol = c.getColumnIndex("show_toast");
			int ruleLaunchWhenScreenOffCol = c.getColumnIndex("launch_when_screen_off");
			
			ruleId = c.getLong(ruleIdCol);
			name = c.getString(ruleNameCol);
			pattern = PatternUtils.parsePattern(c.getString(rulePatternCol));
			action = ActionFactory.createAction(c.getInt(ruleActionTypeCol));
			action.deserialize(c.getString(ruleActionDataCol));
			// Booleans are stored as integers, and only exactly 1 counts as true.
			enabled = (c.getInt(ruleIsActiveCol) == 1);
			showToast = ShowToastRuleLaunch.valueOf(c.getString(ruleShowToastCol));
			launchWhenScreenOff = (c.getInt(ruleLaunchWhenScreenOffCol) == 1); 
		} catch (Exception e) {
			android.util.Log.e("PressyApp", "Error loading rule from DB", e);
		}
	}
    
    public Long getId() {
    	return ruleId;
    }

	/**
	 * With an id set, CONFLICT_REPLACE makes the insert replace a row that collides on a unique
	 * constraint; without an id a new row is added. insertWithOnConflict returns the row id, or -1
	 * on failure, in which case ruleId keeps its old value.
	 */
	public void save(Context context) {
		SQLiteDatabase db = DatabaseHelper.getDatabase(context);
		ContentValues values = new ContentValues();
		
		values.put("name", getName());
		values.put("pattern", PatternUtils.serializePattern(getPattern()));
		values.put("action_type", getAction().getCategoryId());
		values.put("action_data", getAction().serialize());
		values.put("is_active", (isEnabled() ? 1 : 0));
		values.put("show_toast", getShowToast().name());
		values.put("launch_when_screen_off", (isLaunchWhenScreenOff() ? 1 : 0));

		if (getId() != null) {
			values.put("id", getId());
		}

		long retRuleId = db.insertWithOnConflict("t_rule",
				null,
				values,
				SQLiteDatabase.CONFLICT_REPLACE);

		if (-1 != retRuleId) {
			this.ruleId = retRuleId;
		}
		
		db.close();
	}
    
    public void setId(Long ruleId) {
    	this.ruleId = ruleId;
    }
    
    public void setEnabled(boolean enabled) {
    	this.enabled = enabled;
    }

	public String getName() {
		return name;
	}
	
	/**
	 * Falls back to the unknown-action icon when action is null, as happens when loading from the
	 * cursor stopped before the action was built.
	 */
	public int getIconResource() {
		int iconRes = R.drawable.ic_action_unknown;
		
		if (action != null) {
			iconRes = action.getIconResId();
		}
		
		return iconRes;
	}
	
	/**
	 * True when another enabled rule shares this pattern. Example: this rule has id 7 and the
	 * table holds enabled rules 7 and 9 with the same pattern; 7 is skipped as itself, and 9 makes
	 * the result true. A new rule with a null id conflicts with any enabled stored match. Disabled
	 * rules never conflict.
	 */
	public boolean hasConflictingRule(Context context) {
		ArrayList<Rule> conflictingRules = Rule.findByPattern(context, getPattern());
		
		if (conflictingRules != null &&
				conflictingRules.size() > 0) {
			for (Rule rule : conflictingRules) {
				if ((rule.getId() == null ? this.getId() != null : !rule.getId().equals(this.getId())) &&
					true == rule.isEnabled()) {
					return true;
				}
			}
		}
		
		return false;
	}

	public PressyPattern getPattern() {
		return pattern;
	}

	public Action getAction() {
		return action;
	}

	public boolean isEnabled() {
		return enabled;
	}
	
	public boolean isLaunchWhenScreenOff() {
		return launchWhenScreenOff;
	}
	
	public ShowToastRuleLaunch getShowToast() {
		return showToast;
	}
}
