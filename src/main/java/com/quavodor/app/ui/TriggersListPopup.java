/*
 * Popup window that lists saved trigger patterns so the user can choose one. The constructor
 * inflates the layout, sets up outside-touch dismissal and the item handlers, and calls
 * populateList. populateList runs again when long presses become enabled, reloading the patterns
 * and resizing the window. Choosing a pattern stores it and dismisses the popup, and callers then
 * read it through getSelectedPattern. The defaultReceiver field is shared with the more-button
 * listener and its receiver, and dismiss unregisters it.
 */
package com.quavodor.app.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavodor.app.R;
import com.quavodor.app.services.FontManager;
import com.quavodor.app.services.PatternUtils;
import com.quavodor.app.services.PressySettings;
import com.quavodor.sdk.PressyManager;
import com.quavodor.sdk.PressyPattern;
import com.quavodor.sdk.PressyPatternElement;
import com.quavodor.sdk.PressyPatternElement.PressyButtonPressType;

import java.util.List;

public class TriggersListPopup extends PopupWindow {
	
	/**
	 * Set by MoreButtonClickListener while it waits for the set-as-default broadcast, and cleared
	 * by DefaultSetReceiver. It is null when no receiver is registered.
	 */
	BroadcastReceiver defaultReceiver;

	@SuppressLint("InflateParams")
	public TriggersListPopup(Context context, int maxHeight) {
		super(context);

		this.maxHeight = maxHeight;
		
		View view = LayoutInflater.from(context).inflate(R.layout.popup_triggers_list, null);
		
		setContentView(view);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.triggers_list_background));
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(false);
		setTouchInterceptor(new PopupDismissListener(this));
		ListView listTriggers = populateList(context, view);
		// The handlers are attached after the first populateList call. Later calls keep them,
		// because the same ListView is reused.
		listTriggers.setOnItemClickListener(new PatternItemClickListener(this, context));
		listTriggers.setOnTouchListener(new ListItemTouchListener(this));
	}
	
	/**
	 * Returns the list view. If loading the patterns yields null, the list keeps its previous
	 * adapter, or has none on the first call.
	 */
	protected ListView populateList(Context context, View view) {
		ListView listTriggers = (ListView) view.findViewById(R.id.listPatterns);
		List<PressyPattern> patterns = PatternUtils.loadPatterns(context);
		if (null != patterns) {
			TextView txtMore = (TextView) view.findViewById(R.id.txtMorePatterns);					
			txtMore.setTypeface(FontManager.getTypeface(context));
			View viewMoreSeparator = view.findViewById(R.id.viewMorePatternsSeparator);
			boolean pressyDefaultSet = PressyManager.isPressyDefaultSet(context);
			// Long presses count as enabled when the setting has never been stored.
			boolean longPressEnabled = PressySettings.getBoolean(context, "LongPressEnabled", true);
			if (pressyDefaultSet && longPressEnabled) {
				// Long presses are available - no need for the "more patterns" option
				txtMore.setVisibility(View.GONE);
				viewMoreSeparator.setVisibility(View.GONE);				
			} else {
				// Long presses are not available - remove patterns containing them and offer the "more patterns" option
				for (int i = 0; i < patterns.size();) {
					boolean flagAdvanced = false;
					PressyPattern pattern = patterns.get(i);					
					for (PressyPatternElement element : pattern.getElements()) {
						if (PressyButtonPressType.Long == element.getType()) {
							flagAdvanced = true;
							break;
						}
					}
					if (true == flagAdvanced) {
						patterns.remove(i);
					} else {
						i++;
					}
				}
				viewMoreSeparator.setVisibility(View.VISIBLE);
				txtMore.setVisibility(View.VISIBLE);				
				
				// A new listener is created on each rebuild so that it captures the current flags.
				txtMore.setOnClickListener(new MoreButtonClickListener(this, pressyDefaultSet, context, view, longPressEnabled));				
			}

			
			PatternAdapter adapter = new PatternAdapter(context, android.R.layout.simple_list_item_1, patterns);
			listTriggers.setAdapter(adapter);
		}

		// The height check multiplies the first row's height by the row count. For example, 10
		// rows of 48 pixels make 480, which fits a maxHeight of 500 and gets WRAP_CONTENT. 12 rows
		// make 576, which is capped to 500.
		int itemHeight = getItemHeight();
		if (null == listTriggers.getAdapter() || itemHeight * listTriggers.getAdapter().getCount() <= maxHeight) {			
			setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		} else {
			// A window that is already showing must be resized with update, because setHeight only
			// takes effect on the next show.
			if (true == isShowing()) {
				try {
					update(listTriggers.getMeasuredWidth(), maxHeight);					
				} catch (Exception exc) {
					Log.w("PressyApp", "Failed updating triggers list popup window height", exc);
				}
			} else {
				setHeight(maxHeight);
			}
		}

		// Measure specs of 0 are UNSPECIFIED, so the width is the list's natural width.
		listTriggers.measure(0, 0);
		setWidth(listTriggers.getMeasuredWidth());

		return listTriggers;
	}
	

	public PressyPattern getSelectedPattern() {
		return selectedPattern;
	}

	/**
	 * The choice is stored before dismissing, so code that reacts to the dismissal can already
	 * read it.
	 */
	protected void setSelectedPattern(PressyPattern selectedPattern) {
		this.selectedPattern = selectedPattern;
		dismiss();
	}

	/**
	 * Builds a fresh first row and measures it with unspecified size. Returns 0 when the list has
	 * no adapter or no rows.
	 */
	public int getItemHeight() {
		View view = getContentView();		
		ListView listTriggers = (ListView) view.findViewById(R.id.listPatterns);
		int result = 0;
		if (null != listTriggers.getAdapter() && listTriggers.getAdapter().getCount() > 0) {
			View item = listTriggers.getAdapter().getView(0, null, null);
			item.measure(0, 0);
			result = item.getMeasuredHeight();
		}
		return result;
	}
	
	@Override
	public void dismiss() {
		if (null != defaultReceiver) {
			try {
				getContentView().getContext().unregisterReceiver(defaultReceiver);
			} catch (Exception exc) {
				// The receiver may already be unregistered
			}
		}
		super.dismiss();
	}
		

	/**
	 * Starts as no limit, but the constructor sets it before populateList reads it.
	 */
	private int maxHeight = Integer.MAX_VALUE;

	/**
	 * Null until a pattern is chosen.
	 */
	protected PressyPattern selectedPattern;
}
