/*
 * Reacts to the camera action choice: the take-picture details layout is visible only while the
 * take-picture radio is checked, and if the owner has a name callback, the checked radio's label
 * is passed to it as the new action name.
 */
package com.quavodor.app.ui.action;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quavodor.app.R;

/**
 * set action UI to allow setting of details (e.g. camera to use, camera arguments, etc). 
 */
class CameraActionListener implements RadioGroup.OnCheckedChangeListener
{
	final CameraActionView owner;
	
	CameraActionListener(CameraActionView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		View takePictureDetails = this.owner.findViewById(R.id.layoutTakePictureDetails);
		
		if(R.id.radioTakePicture == checkedId)
		{
			takePictureDetails.setVisibility(View.VISIBLE);
		}
		else
		{
			takePictureDetails.setVisibility(View.GONE);
		}
		
		if(null != this.owner.nameCallback)
		{
			RadioButton selectedRadio = (RadioButton) this.owner.findViewById(checkedId);
			
			if(null != selectedRadio)
			{
				this.owner.nameCallback.onActionNameChanged(selectedRadio.getText().toString());
			}
			else
			{
				// A cleared group reports id -1, which finds no view, so the name is reset to
				// empty.
				this.owner.nameCallback.onActionNameChanged("");
			}
		}
	}
}
