/*
 * Adapts a button's view click into a dialog click for PressyDialog, calling the given listener
 * and then dismissing the dialog.
 */
package com.quavodor.sdk;

import android.content.DialogInterface;
import android.view.View;

/**
 * Button listener for buttons inside generic PressyDialog 
 */
class PressyDialogButtonListener implements View.OnClickListener 
{
	final PressyDialog dialog;
	final DialogInterface.OnClickListener listener;
	
	PressyDialogButtonListener(PressyDialog dialog, DialogInterface.OnClickListener listener)
	{
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) 
	{
		// The listener runs before dismiss, so it sees the dialog still showing; a null listener
		// throws here and the dialog stays open.
		listener.onClick(dialog, 0);
		dialog.dismiss();
	}
}
