package com.quavodor.app.ui.action;

import android.content.DialogInterface;
import android.widget.RadioGroup;

import com.quavodor.app.R;

/**
 * handle click on "no thanks" install camera51 app from pressy config dialog
 */
class InstallCancelClickListener implements DialogInterface.OnClickListener
{
	final CameraInstallPromptListener owner;
	
	InstallCancelClickListener(CameraInstallPromptListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		RadioGroup actionGroup = (RadioGroup) this.owner.owner.findViewById(R.id.radioGroupCameraAction);
		// Leaves no camera action checked, so getActionData returns null and the action name
		// resets to empty.
		actionGroup.clearCheck();
	}
}
