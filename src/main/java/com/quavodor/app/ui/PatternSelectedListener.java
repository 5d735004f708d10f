/*
 * Callback that receives a pattern once the user selects one.
 */
package com.quavodor.app.ui;

import com.quavodor.sdk.PressyPattern;

public interface PatternSelectedListener {
	void onPatternSelected(PressyPattern pattern);
}
