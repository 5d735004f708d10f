/*
 * Edits a camera action: the constructor inflates the camera layout, hides capture options for
 * cameras the device lacks and wires three listeners, while setAction fills the radios from a
 * stored ActionCamera and getActionData reads them back into a string. Choosing a capture camera
 * triggers CameraSelectionListener, which calls setFlashModesEnabledByCamera to enable only the
 * flash radios that camera reports and to pre-select one. The name callback field is
 * package-visible so that CameraActionListener can read it directly.
 */
package com.quavodor.app.ui.action;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quavodor.app.R;
import com.quavodor.app.actions.Action;
import com.quavodor.app.actions.ActionCamera;
import com.quavodor.app.actions.ActionCamera.CameraAction;
import com.quavodor.app.services.CameraServices;
import com.quavodor.app.services.CameraServices.CameraToUse;

import java.util.ArrayList;
import java.util.List;

public class CameraActionView extends ActionView implements ActionNameCallbackHolder
{
	/**
	 * Set by the host through setActionNameChangedCallback and null until then; listeners skip
	 * notification while it is null.
	 */
	ActionNameCallback nameCallback;
	
	public CameraActionView(Context context)
	{
		super(context);
		inflate(context, R.layout.view_action_camera, this);
		
		// dynamically disable cameras if they don't exist on the device
		boolean hasFrontCamera = CameraServices.hasFrontCamera();
		boolean hasBackCamera = CameraServices.hasBackCamera();
		
		if(false == hasFrontCamera)
		{
			// deactivate front and both cameras options
			View frontCamera = this.findViewById(R.id.radioTakePictureFrontCamera);
			frontCamera.setVisibility(View.GONE);
			
			View bothCameras = this.findViewById(R.id.radioTakePictureBothCameras);
			bothCameras.setVisibility(View.GONE);
		}
		
		if(false == hasBackCamera)
		{
			// deactivate back and both cameras options
			View backCamera = this.findViewById(R.id.radioTakePictureBackCamera);
			backCamera.setVisibility(View.GONE);
			
			// Both-cameras can stay visible only when the device has a front and a back camera, so
			// either missing camera hides it.
			View bothCameras = this.findViewById(R.id.radioTakePictureBothCameras);
			bothCameras.setVisibility(View.GONE);
		}
		
		// wire handlers
		RadioGroup actionRadios = (RadioGroup) this.findViewById(R.id.radioGroupCameraAction);
		actionRadios.setOnCheckedChangeListener(new CameraActionListener(this));
		
		RadioGroup cameraSelectionRadios = (RadioGroup) this.findViewById(R.id.radioGroupTakePictureSelectedCamera);
		cameraSelectionRadios.setOnCheckedChangeListener(new CameraSelectionListener(this));
		
		RadioButton launchCamera51 = (RadioButton) this.findViewById(R.id.radioLaunchCamera51);
		// This listener is on the single launch radio, so it fires whenever that radio becomes
		// checked, including when setAction restores a saved Camera51 action.
		launchCamera51.setOnCheckedChangeListener(new CameraInstallPromptListener(this));
	}
	
	/**
	 * Checking a radio inside a RadioGroup unchecks its siblings and fires the group's listener,
	 * so each call here also runs that listener's logic.
	 */
	private void checkRadio(int id)
	{
		RadioButton selectedRadio = (RadioButton) this.findViewById(id);
		selectedRadio.setChecked(true);
	}
	
	/**
	 * Enables the given radio when flashModes contains the mode and disables it otherwise,
	 * returning whether the mode was found.
	 */
	private boolean setFlashModeEnabled(List<String> flashModes, String flashMode, int radioId)
	{
		boolean modeFound = false;
		RadioButton flashModeRadio = (RadioButton) this.findViewById(radioId);
		
		if(true == flashModes.contains(flashMode))
		{
			flashModeRadio.setEnabled(true);
			modeFound = true;
		}
		else
		{
			flashModeRadio.setEnabled(false);
		}
		
		return modeFound;
	}
	
	/**
	 * Used for the both-cameras choice and when querying a camera fails, so all three flash radios
	 * end up enabled in those cases.
	 */
	private List<String> getAllPossibleFlashModes()
	{
		List<String> modes = new ArrayList<String>();
		modes.add(Camera.Parameters.FLASH_MODE_AUTO);
		modes.add(Camera.Parameters.FLASH_MODE_ON);
		modes.add(Camera.Parameters.FLASH_MODE_OFF);
		
		return modes;
	}
	
	/**
	 * handle camera selection changed - enable/disable flash modes according to specific selected camera
	 */
	final void setFlashModesEnabledByCamera(int cameraFacing)
	{
		List<String> flashModes = null;
		RadioButton flashAuto = (RadioButton) this.findViewById(R.id.radioFlashAuto);
		RadioButton flashOn = (RadioButton) this.findViewById(R.id.radioFlashOn);
		RadioButton flashOff = (RadioButton) this.findViewById(R.id.radioFlashOff);
		Camera camera = null;
		
		// Integer.MAX_VALUE is the marker CameraSelectionListener passes for both cameras; it
		// matches neither camera facing constant.
		if(Integer.MAX_VALUE == cameraFacing)
		{
			// both selected, therefore enable all
			flashModes = this.getAllPossibleFlashModes();
		}
		else
		{
			try
			{
				// The camera is held only long enough to read its parameters and is released at
				// once, since an open camera blocks other users; a failure such as a busy camera
				// lands in the catch.
				camera = Camera.open(CameraServices.findCameraIndex(cameraFacing));
				flashModes = camera.getParameters().getSupportedFlashModes();
				camera.release();
			}
			catch(Exception e)
			{
				Log.e("PressyApp", "Error getting supported flash modes for camera", e);
				// An open camera is released here too, or no other app could open it.
				if(null != camera)
				{
					camera.release();
				}
			
				// fall back to all modes
				flashModes = this.getAllPossibleFlashModes();
			}
		}
		
		RadioGroup flashGroup = (RadioGroup) this.findViewById(R.id.radioGroupFlashMode);
		
		// getSupportedFlashModes returns null when the camera has no flash setting, which is the
		// only way flashModes can be null here.
		if(null == flashModes)
		{
			// flash modes not supported - hide the whole group
			flashGroup.setVisibility(View.GONE);
		}
		else
		{
			flashGroup.setVisibility(View.VISIBLE);
			
			// otherwise enable according to camera
			setFlashModeEnabled(flashModes, Camera.Parameters.FLASH_MODE_OFF, R.id.radioFlashOff);
			setFlashModeEnabled(flashModes, Camera.Parameters.FLASH_MODE_ON, R.id.radioFlashOn);
			setFlashModeEnabled(flashModes, Camera.Parameters.FLASH_MODE_AUTO, R.id.radioFlashAuto);
			
			// select the first enabled item
			if(true == flashAuto.isEnabled())
			{
				this.checkRadio(R.id.radioFlashAuto);
			}
			else if(true == flashOff.isEnabled())
			{
				this.checkRadio(R.id.radioFlashOff);
			}
			else if(true == flashOn.isEnabled())
			{
				this.checkRadio(R.id.radioFlashOn);
			}		
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getActionData() 
	{
		// Stays null when no action radio is checked.
		String data = null; 
		RadioGroup group = (RadioGroup) this.findViewById(R.id.radioGroupCameraAction);
		
		if(R.id.radioOpenCameraApp == group.getCheckedRadioButtonId())
		{
			data = CameraAction.OpenCamera.name();
		}
		else if(R.id.radioLaunchCamera51 == group.getCheckedRadioButtonId())
		{
			data = CameraAction.Camera51.name();
		}
		else if(R.id.radioTakePicture == group.getCheckedRadioButtonId())
		{
			RadioGroup selectionGroup = (RadioGroup) this.findViewById(R.id.radioGroupTakePictureSelectedCamera);
			String selectedCamera = "";
			
			if(R.id.radioTakePictureBackCamera == selectionGroup.getCheckedRadioButtonId())
			{
				selectedCamera = CameraToUse.Back.name();
			}
			else if(R.id.radioTakePictureFrontCamera == selectionGroup.getCheckedRadioButtonId())
			{
				selectedCamera = CameraToUse.Front.name();
			}
			else if(R.id.radioTakePictureBothCameras == selectionGroup.getCheckedRadioButtonId())
			{
				selectedCamera = CameraToUse.Both.name();
			}
			
			RadioGroup flashGroup = (RadioGroup) this.findViewById(R.id.radioGroupFlashMode);
			String flashMode = "";
			
			if(R.id.radioFlashAuto == flashGroup.getCheckedRadioButtonId())
			{
				flashMode = Camera.Parameters.FLASH_MODE_AUTO;
			}
			else if(R.id.radioFlashOn == flashGroup.getCheckedRadioButtonId())
			{
				flashMode = Camera.Parameters.FLASH_MODE_ON;
			}
			else if(R.id.radioFlashOff == flashGroup.getCheckedRadioButtonId())
			{
				flashMode = Camera.Parameters.FLASH_MODE_OFF;
			}
			
			CheckBox vibrate = (CheckBox) this.findViewById(R.id.chkTakePictureFeedbackVibrate);
			CheckBox sound = (CheckBox) this.findViewById(R.id.chkTakePictureFeedbackSound);		
			
			// Take-picture data is four semicolon-joined fields, camera, flash mode, vibrate and
			// sound, e.g. "Back;auto;true;false"; an unchecked camera or flash group leaves its
			// field empty, as in ";;false;true".
			data = selectedCamera + ";" + flashMode + ";" + vibrate.isChecked() + ";" + sound.isChecked(); 
		}
		
		return data;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setAction(Action action) 
	{
		// Throws ClassCastException unless the host passes an ActionCamera.
		ActionCamera originalAction = (ActionCamera) action;
		
		if(originalAction.getCameraAction() == CameraAction.OpenCamera)
		{
			this.checkRadio(R.id.radioOpenCameraApp);
		}
		else if(originalAction.getCameraAction() == CameraAction.Camera51)
		{
			this.checkRadio(R.id.radioLaunchCamera51);
		}
		else
		{
			this.checkRadio(R.id.radioTakePicture);
			CameraToUse selectedCamera = originalAction.getCameraToUse();
			
			// The camera is checked before the flash mode because selecting a camera re-enables
			// the flash radios and picks a default, which the stored mode then overrides.
			if(CameraToUse.Back == selectedCamera)
			{
				this.checkRadio(R.id.radioTakePictureBackCamera);
			}
			else if(CameraToUse.Front == selectedCamera)
			{
				this.checkRadio(R.id.radioTakePictureFrontCamera);
			}
			else if(CameraToUse.Both == selectedCamera)
			{
				this.checkRadio(R.id.radioTakePictureBothCameras);
			}
			
			// The stored flash mode is matched against the Camera.Parameters flash constants. An unknown
			// value keeps whatever the camera selection picked.
			String flashMode = originalAction.getFlashMode();
			
			if(true == Camera.Parameters.FLASH_MODE_AUTO.equals(flashMode))
			{
				this.checkRadio(R.id.radioFlashAuto);
			}
			else if(true == Camera.Parameters.FLASH_MODE_ON.equals(flashMode))
			{
				this.checkRadio(R.id.radioFlashOn);
			}
			else if(true == Camera.Parameters.FLASH_MODE_OFF.equals(flashMode))
			{
				this.checkRadio(R.id.radioFlashOff);
			}
			
			// Feedback checkboxes are restored only for take-picture actions; the other branches
			// leave them as inflated.
			CheckBox vibrate = (CheckBox) this.findViewById(R.id.chkTakePictureFeedbackVibrate);
			vibrate.setChecked(originalAction.isVibrateEnabled());
			
			CheckBox sound = (CheckBox) this.findViewById(R.id.chkTakePictureFeedbackSound);
			sound.setChecked(originalAction.isSoundEnabled());
		}
	}

	@Override
	public void setActionNameChangedCallback(ActionNameCallback callback) 
	{
		this.nameCallback = callback;
	}
}
