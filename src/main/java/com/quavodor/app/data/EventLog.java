/*
 * Read-only view of one stored event-log row that turns its columns into display text, icons and a
 * formatted timestamp. The constructor copies the columns once from the cursor's current row. The
 * getters then choose icons and descriptions by event type, fall back to the logged action, and
 * for rule names look up the live rule. Nullable columns stay null, and each method that needs a
 * context takes one per call instead of keeping it.
 */
package com.quavodor.app.data;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;

import com.quavodor.app.R;
import com.quavodor.app.actions.Action;
import com.quavodor.app.actions.ActionFactory;
import com.quavodor.app.services.PatternUtils;
import com.quavodor.app.services.StatisticsLoggerServices.LogEventType;
import com.quavodor.sdk.PressyPattern;

import java.util.Date;

public class EventLog {

	private LogEventType type;
	private long timestamp;
	private PressyPattern pattern = null;
	/**
	 * Null when the row has no action; actionData is read only when this is set, so in that case
	 * it stays null as well.
	 */
	private Integer actionType = null;
	private String actionData = null;
	private String info = null;
	/**
	 * Used to look up the rule's current name, with info as the fallback when that lookup fails.
	 */
	private Integer ruleId = null;
	
	
	public EventLog(Cursor cursor) {
		
		int typeCol = cursor.getColumnIndex("event_type");
		int actionTypeCol = cursor.getColumnIndex("action_type");
		int actionDataCol = cursor.getColumnIndex("action_data");
		int infoCol = cursor.getColumnIndex("info");
		int patternCol = cursor.getColumnIndex("pattern");
		int ruleIdCol = cursor.getColumnIndex("rule_id");
		int timestampCol = cursor.getColumnIndex("timestamp");

		// The column holds the enum ordinal, which values()[n] maps back, so inserting or
		// reordering LogEventType constants would change how existing rows are read; an ordinal
		// outside the array throws ArrayIndexOutOfBoundsException.
		type = LogEventType.values()[cursor.getInt(typeCol)];
		timestamp = cursor.getLong(timestampCol);
		if (cursor.isNull(patternCol) == false) {
			pattern = PatternUtils.parsePattern(cursor.getString(patternCol));
		}
		if (cursor.isNull(actionTypeCol) == false) {
			actionType = cursor.getInt(actionTypeCol);
		}
		if ((actionType != null) && (cursor.isNull(actionDataCol) == false)) {
			actionData = cursor.getString(actionDataCol);
		}
		if (cursor.isNull(ruleIdCol) == false) {
			ruleId = cursor.getInt(ruleIdCol);
		}
		if (cursor.isNull(infoCol) == false) {
			info = cursor.getString(infoCol);
		}
	}
	
	/**
	 * Resolves a name in three steps: the rule currently stored under ruleId, then the info text
	 * kept with the event, then a generic placeholder. For example, if the rule was deleted and
	 * info is set, info is returned.
	 */
	private String getRuleName(Context context) {
		if (ruleId != null) {
			Rule rule = Rule.findById(context, ruleId);
			if (rule != null) {
				return rule.getName();
			}
		}
		if (info != null) {
			return info;
		}
		return context.getString(R.string.unknown_rule_name);
	}

	public long getTimestamp() {
		return timestamp;
	}
	
	/**
	 * Only the delete, add, pause and unpause types get a small badge; every other type returns
	 * null.
	 */
	public Drawable getSmallIcon(Context context) {
		Drawable res = null;

		if (LogEventType.DeleteAction == type) {
			res = context.getResources().getDrawable(R.drawable.ic_log_small_minus);
		} else if (LogEventType.AddAction == type) {
			res = context.getResources().getDrawable(R.drawable.ic_log_small_plus);
		} else if (LogEventType.PauseAction == type) {
			res = context.getResources().getDrawable(R.drawable.ic_log_small_pause);
		} else if (LogEventType.UnpauseAction == type) {
			res = context.getResources().getDrawable(R.drawable.ic_log_small_play);
		}

		return res;
	}
	
	/**
	 * Plug and unplug events get fixed icons. For other types the logged action is rebuilt by
	 * ActionFactory and given its stored data, and its own drawable is used, or its toast icon
	 * when it has none. Any exception on the way is logged and falls back to the logo.
	 */
	public Drawable getIcon(Context context) {
		Drawable res = null;

		try {
			if (LogEventType.PressyPlugged == type) {
				res = context.getResources().getDrawable(R.drawable.ic_dialog_pressy);
			} else if (LogEventType.HeadphonesWithPressyPlugged == type) {
				res = context.getResources().getDrawable(R.drawable.ic_dialog_pressy_and_headphones);
			} else if (LogEventType.HeadphonesPlugged == type) {
				res = context.getResources().getDrawable(R.drawable.ic_dialog_headphones);
			} else if (LogEventType.UnusedPatternLaunched == type) {
				res = context.getResources().getDrawable(R.drawable.ic_pressy_logo);
			} else if (LogEventType.Unplugged == type) {
				res = context.getResources().getDrawable(R.drawable.ic_pressy_logo);
			} else if (actionType != null) {
				Action action = ActionFactory.createAction(actionType);
				if (actionData != null) {
					action.deserialize(actionData);
				}

				res = action.getDrawable(context);
				if (res == null) {
					res = context.getResources().getDrawable(action.getToastIconResId());
				}
			} else {
				// Default - show the Pressy icon
				res = context.getResources().getDrawable(R.drawable.ic_pressy_logo);
			}
		} catch (Exception e) {
			android.util.Log.e("PressyApp", "Error getting event log icon id", e);
			
			// Default - just show the Pressy icon
			res = context.getResources().getDrawable(R.drawable.ic_pressy_logo);
		}

		return res;
	}
	
	public PressyPattern getPattern() {
		return pattern;
	}
	
	public LogEventType getType() {
		return type;
	}

	@SuppressWarnings("deprecation")
	public String getFormattedDate(Context ctx) {
		Date d = new Date(getTimestamp());
		String dateStr = DateFormat.getDateFormat(ctx).format(d);
		String timeStr = DateFormat.getTimeFormat(ctx).format(d);
		return dateStr + " " + timeStr;
	}

	public String getInfo() {
		return info;
	}
	
	public String getDescription(Context ctx) {
		// Starting from the unknown-event text means any unmatched type, or an exception while
		// building the text, returns that text. Rule-related types fill their argument from
		// getRuleName, which may query the database.
		String res = ctx.getString(R.string.event_log_desc_unknown_event);
		
		try {
		if (LogEventType.PressyPlugged == type) {
			res = ctx.getString(R.string.event_log_desc_pressy_plugged);
		} else if (LogEventType.HeadphonesWithPressyPlugged == type) {
			res = ctx.getString(R.string.event_log_desc_pressy_and_headphones_plugged);
		} else if (LogEventType.HeadphonesPlugged == type) {
			res = ctx.getString(R.string.event_log_desc_headphones_plugged);
		} else if (LogEventType.ActionLaunched == type) {
			res = ctx.getString(R.string.event_log_desc_rule_launched, getRuleName(ctx));
		} else if (LogEventType.UnusedPatternLaunched == type) {
			res = ctx.getString(R.string.event_log_desc_unused_pattern_launched);
		} else if (LogEventType.Unplugged == type) {
			res = ctx.getString(R.string.event_log_desc_unplugged);
		} else if (LogEventType.AddAction == type) {
			res = ctx.getString(R.string.event_log_desc_add_rule, getRuleName(ctx));
		} else if (LogEventType.DeleteAction == type) {
			res = ctx.getString(R.string.event_log_desc_delete_rule, getRuleName(ctx));
		} else if (LogEventType.PauseAction == type) {
			res = ctx.getString(R.string.event_log_desc_pause_rule, getRuleName(ctx));
		} else if (LogEventType.UnpauseAction == type) {
			res = ctx.getString(R.string.event_log_desc_unpause_rule, getRuleName(ctx));
		} else if (LogEventType.AllowLongPress == type) {
			res = ctx.getString(R.string.event_log_desc_allow_long_press);
		} else if (LogEventType.DenyLongPress == type) {
			res = ctx.getString(R.string.event_log_desc_deny_long_press);
		}
		} catch (Exception e) {
			android.util.Log.e("PressyApp", "Error getting event log icon id", e);
		}
		return res;
	}

	public String getActionLabel(Context ctx) {
		// Null when the event has no action; otherwise the title of a fresh action from
		// ActionFactory, built without deserializing actionData.
		String actionLabel = null;
		if (actionType != null) {
			Action act = ActionFactory.createAction(actionType);
			actionLabel = ctx.getString(act.getTitleResId());
		}
		return actionLabel;
	}
}
