/*
 * Reacts to the launch radio becoming checked: if ActionCamera reports the app is not installed,
 * it builds a dialog with install and cancel buttons, whose listeners hold a reference back to
 * this object and reach the camera view through it. Unchecking does nothing, and if the app is
 * installed no dialog is shown.
 */
package com.quavodor.app.ui.action;

import android.widget.CompoundButton;

import com.quavodor.app.R;
import com.quavodor.app.actions.ActionCamera;
import com.quavodor.sdk.PressyDialog;

/**
 * prompt user to download camera51 app if launch camera51 option is selected but app is not installed
 */
class CameraInstallPromptListener implements CompoundButton.OnCheckedChangeListener
{
	final CameraActionView owner;
	
	CameraInstallPromptListener(CameraActionView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if(true == isChecked)
		{
			if(false == ActionCamera.isCameraAppInstalled(this.owner.getContext()))
			{
				PressyDialog dialog = new PressyDialog(this.owner.getContext());
				dialog.setMessageRes(R.string.install_camera51_message);
				dialog.setTitle(R.string.install_camera51_title);
				dialog.addButton(R.string.install_camera51_ok, new InstallOkClickListener(this));
				dialog.addButton(R.string.install_camera51_cancel, new InstallCancelClickListener(this));
				dialog.show();
			}
		}
	}
}
