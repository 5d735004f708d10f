package com.quavodor.app.ui.action;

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
		// Sends 0 for back, 1 for front and Integer.MAX_VALUE for both. A cleared group's -1
		// changes nothing.
		if(R.id.radioTakePictureBackCamera == checkedId)
		{
			this.owner.setFlashModesEnabledByCamera(0);
		}
		else if(R.id.radioTakePictureFrontCamera == checkedId)
		{
			this.owner.setFlashModesEnabledByCamera(1);
		}
		else if(R.id.radioTakePictureBothCameras == checkedId)
		{
			this.owner.setFlashModesEnabledByCamera(Integer.MAX_VALUE);
		}
	}
}
