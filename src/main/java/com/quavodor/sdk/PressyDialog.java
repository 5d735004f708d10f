/*
 * Full-screen dialog with a transparent theme and its own layout. Title and message are written
 * into the layout's text views, and addButton appends equally weighted buttons that each call
 * their listener and then dismiss the dialog.
 */
package com.quavodor.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Generic transparent layer over full screen, showing simple text and buttons 
 */
public class PressyDialog extends Dialog
{
	public PressyDialog(Context context)
	{
		super(context, StyleResources.PressyTransparentDialogTheme);
		setContentView(LayoutResources.dialog_pressy);
		// The font is applied only to views present at construction; buttons added later get their
		// typeface set directly in addButton.
		TypefaceHelper.applyFontToViews((ViewGroup) findViewById(IdResources.layoutDialogRoot));
	}
	
	public void setMessageRes(int resId)
	{
		((TextView) findViewById(IdResources.txtMessage)).setText(resId);
	}
	
	/**
	 * The listener must be non-null, or the click handler throws when the button is pressed.
	 */
	public void addButton(int resId, DialogInterface.OnClickListener listener)
	{
		Button button = new Button(getContext());
		button.setText(resId);
		button.setBackgroundResource(DrawableResources.pressy_dialog_button_background);
		button.setSingleLine();
		button.setTextColor(getContext().getResources().getColor(ColorResources.button_text_color));
		button.setTypeface(TypefaceHelper.loadTypeface(getContext()));
		
		LinearLayout.LayoutParams params = 
				new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		// Every button gets the right margin, including the last one.
		params.rightMargin = getContext().getResources().getDimensionPixelSize(DimenResources.dialog_border_margin);
		button.setLayoutParams(params);
		// The wrapper passes which as 0 for every button, so the listener cannot tell buttons
		// apart by that argument.
		button.setOnClickListener(new PressyDialogButtonListener(this, listener));
		
		((LinearLayout) findViewById(IdResources.layoutButtons)).addView(button);
			
	}
	
	public void setMessageText(String text)
	{
		((TextView) findViewById(IdResources.txtMessage)).setText(text);
	}
	
	/**
	 * Overridden so the title goes into the layout's own title text view instead of the window
	 * title.
	 */
	@Override
	public void setTitle(int resId)
	{
		((TextView) findViewById(IdResources.txtTitle)).setText(resId);
	}
}
