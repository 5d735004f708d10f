package com.quavodor.app;

/**
 * Attribute sets of the custom views, indexed as the views read them. The ids must ascend for
 * obtainStyledAttributes; res/values/main_attrs.xml declares them in that order.
 */
public class Styleables
{
	/** 0 action type (integer), 1 description (string), 2 icon (drawable). */
	public static final int[] SelectActionButtonView = {
		R.attr.selectActionType, R.attr.selectDescription, R.attr.selectIcon
	};

	/** 0 popupOnTouch, 1 invertColors, 2 showButtonBackground, 3 scale in halves. */
	public static final int[] TriggerDisplayView = {
		R.attr.openPopupOnTouch, R.attr.patternColorsInverted, R.attr.showButtonBackground, R.attr.sizeScale
	};
}
