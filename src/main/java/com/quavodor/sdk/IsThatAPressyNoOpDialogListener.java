/*
 * Dialog click listener whose onClick does nothing; passed to PressyDialog.addButton, the button
 * then only dismisses the dialog.
 */
package com.quavodor.sdk;

import android.content.DialogInterface;

class IsThatAPressyNoOpDialogListener implements DialogInterface.OnClickListener 
{
		final IsThatAPressyActivity activity;
		
		IsThatAPressyNoOpDialogListener(IsThatAPressyActivity activity)
		{
			this.activity = activity;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {}

}
