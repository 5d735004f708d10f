/*
 * Maps the chosen capture camera to a facing constant and asks the owning view to refresh its
 * flash radios; the both-cameras choice passes Integer.MAX_VALUE, which
 * setFlashModesEnabledByCamera treats as allowing all modes. A cleared selection (-1) changes
 * nothing.
 */
package com.quavodor.app.ui.action;

import android.hardware.Camera;
import android.widget.RadioGroup;

import com.quavodor.app.R;

class CameraSelectionListener implements RadioGroup.OnCheckedChangeListener
{
	final CameraActionView owner;
	
	CameraSelectionListener(CameraActionView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		if(R.id.radioTakePictureBackCamera == checkedId)
		{
			this.owner.setFlashModesEnabledByCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
		}
		else if(R.id.radioTakePictureFrontCamera == checkedId)
		{
			this.owner.setFlashModesEnabledByCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
		}
		else if(R.id.radioTakePictureBothCameras == checkedId)
		{
			this.owner.setFlashModesEnabledByCamera(Integer.MAX_VALUE);
		}
	}
}
