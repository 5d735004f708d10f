/*
 * Camera action whose settings live in one string that is split again each time it runs or is
 * queried. execute picks a branch from the token count and the first token. A lone OpenCamera
 * starts the app's camera mode or the system still-image camera. A lone Camera51 launches a fixed
 * package. Any other value is read as a camera choice and a flash mode, then passed with the
 * vibrate and sound flags to CameraServices.takePicture. For Both, a CameraStopReceiver is
 * registered for the picture-completed broadcast before the front picture is taken. The getters
 * parse the same string and return null when it is unset.
 */
package com.quavodor.app.actions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;

import com.quavodor.app.R;
import com.quavodor.app.services.CameraServices;
import com.quavodor.app.services.CameraServices.CameraToUse;
import com.quavodor.app.services.ForegroundAppLauncher;
import com.quavodor.app.services.ToastHelper;
import com.quavodor.app.ui.action.ActionView;
import com.quavodor.app.ui.action.CameraActionView;

import java.util.List;

/**
 * value is ';'-separated. It is either a single token, OpenCamera or Camera51, or
 * "cameraToUse;flashMode[;vibrate;sound]".
 */
public class ActionCamera extends Action {
	private String value;

	/**
	 * True only if the package manager knows the fixed package; getPackageInfo throws
	 * NameNotFoundException for an absent package, and the catch turns that, like any other error,
	 * into false.
	 */
	public static boolean isCameraAppInstalled(Context context) {
		try {
			if (context.getPackageManager().getPackageInfo(
					"com.camera51.android", 0) == null)
				return false;
			else
				return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public String serialize() {
		return value;
	}

	@Override
	public void execute(Context context) {

		// split drops trailing empty strings, so "Back;auto;" yields two tokens, not three.
		String[] tokens = value.split(";");
		if (1 == tokens.length
				&& true == tokens[0].equals(CameraAction.OpenCamera.name())) {
			// shouldUseSystemCamera decides between the in-app camera mode and the system
			// still-image intent.
			if (!CameraServices.shouldUseSystemCamera()) {
				CameraServices
						.startCameraMode(context, CameraServices.CameraMode.Camera);
			} else {
				// Start system camera app
				Intent camera = new Intent(
						android.provider.MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
				PackageManager packageManager = context.getPackageManager();
				// The intent is resolved first, so that with no matching activity the user sees a
				// toast instead of a failed launch.
				List<ResolveInfo> activities = packageManager
						.queryIntentActivities(camera, 0);
				if (null != activities && activities.size() > 0) {
					ForegroundAppLauncher.launchIntent(context,
							camera);
				} else {
					ToastHelper.showToastResId(context, R.string.no_camera_app_found);
				}
			}
		} else if (1 == tokens.length
				&& true == tokens[0].equals(CameraAction.Camera51.name())) {
			if (true == isCameraAppInstalled(context)) {
				Intent intent = context.getPackageManager()
						.getLaunchIntentForPackage("com.camera51.android");
				// NEW_TASK lets the activity start from a context that is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ForegroundAppLauncher.launchIntent(context, intent);
			} else {
				ToastHelper.showToastResId(context, R.string.camera51_is_not_installed);
			}
		} else {
			// Needs a known CameraToUse name, or valueOf throws IllegalArgumentException, and at
			// least two tokens; for example, "Front;auto" opens the front camera with flash mode
			// "auto".
			CameraToUse cameraToUse = CameraToUse.valueOf(tokens[0]);
			String flashMode = tokens[1];

			if (CameraToUse.Front == cameraToUse) {
				openCamera(context, Camera.CameraInfo.CAMERA_FACING_FRONT,
						flashMode);
			} else if (CameraToUse.Back == cameraToUse) {
				openCamera(context, Camera.CameraInfo.CAMERA_FACING_BACK,
						flashMode);
			} else if (CameraToUse.Both == cameraToUse) {
				// Only the front camera is opened here. The receiver, which is given this action
				// and the flash mode, is registered first so it is already listening when that
				// shot's completion broadcast arrives.
				BroadcastReceiver stopReceiver = new CameraStopReceiver(this,
						flashMode);
				context.registerReceiver(stopReceiver, new IntentFilter(
						CameraServices.ACTION_TAKE_PICTURE_COMPLETED));
				openCamera(context, Camera.CameraInfo.CAMERA_FACING_FRONT,
						flashMode);
			}
		}
	}

	/**
	 * The vibrate and sound flags are parsed from value again on every call.
	 */
	public void openCamera(Context context, int facing, String flashMode) {
		CameraServices.takePicture(context, facing,
				flashMode, isVibrateEnabled(), isSoundEnabled());
	}

	@Override
	public void deserialize(String serializedValue) {
		this.value = serializedValue;
	}

	@Override
	public int getCategoryId() {
		return 3;
	}

	@Override
	public ActionStatus validate(Context context) {
		// Only checks that a value is set; its format is not checked here.
		if (value == null)
			return new ActionStatus(false,
					context.getString(R.string.no_camera_action_selected));

		return ActionStatus.getEmpty();
	}

	@Override
	public int getIconResId() {
		return R.drawable.ic_action_camera_small;
	}

	@Override
	public ActionView createEditor(Context context) {
		return new CameraActionView(context);
	}

	@Override
	public int getTitleResId() {
		return R.string.action_type_camera;
	}

	@Override
	public String getTypeName() {
		return "ActionCamera";
	}

	@Override
	public int getHelpResId() {
		return R.string.action_help_word_camera;
	}

	@Override
	public int getToastIconResId() {
		return R.drawable.ic_action_camera_toast;
	}

	/**
	 * Follows execute's branch order: a lone OpenCamera or Camera51 token maps to that action, and
	 * every other string counts as TakePicture.
	 */
	public CameraAction getCameraAction() {
		if (value == null) {
			return null;
		}
		String[] tokens = value.split(";");

		return 1 == tokens.length
				&& true == tokens[0].equals(CameraAction.OpenCamera.name()) ? CameraAction.OpenCamera
				: 1 == tokens.length
						&& true == tokens[0].equals(CameraAction.Camera51.name()) ? CameraAction.Camera51
						: CameraAction.TakePicture;
	}

	public CameraToUse getCameraToUse() {
		if (value == null) {
			return null;
		}
		String[] tokens = value.split(";");
		// A one-token value is a launch action with no camera choice, so it has no camera to
		// report.
		if (tokens.length < 2)
			return null;
		return CameraToUse.valueOf(tokens[0]);
	}

	public String getFlashMode() {
		if (value == null) {
			return null;
		}

		String[] tokens = value.split(";");
		if (tokens.length < 2)
			return null;
		return tokens[1];
	}

	public boolean isVibrateEnabled() {
		String[] tokens = value.split(";");
		// Both flags are read only when exactly four tokens are present. For example,
		// "Back;auto;false;true" gives no vibration and sound on. Otherwise vibration
		// defaults to on.
		return tokens.length == 4 ? Boolean.parseBoolean(tokens[2]) : true;
	}

	/**
	 * Sound defaults to off unless exactly four tokens are present, so "Front;auto" returns false.
	 */
	public boolean isSoundEnabled() {
		String[] tokens = value.split(";");
		return tokens.length == 4 ? Boolean.parseBoolean(tokens[3]) : false;
	}

	/**
	 * TakePicture has no token of its own in value; getCameraAction reports it for the
	 * camera-and-flash form.
	 */
	public enum CameraAction {
		OpenCamera, TakePicture, Camera51
	}
}
