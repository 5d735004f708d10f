/*
 * Asks the user which accessory is in the headset jack and records the answer. onCreate shows a
 * non-cancelable dialog with three buttons, and each choice handler stores a
 * PressyService.PressyState. notifyAskResponseReady then wakes any thread waiting on
 * PressyService.activityLock, dismisses the dialog and finishes. When the sticky plug broadcast
 * reports no microphone, onPressyChosen shows a follow-up dialog and registers a second plug
 * receiver instead of finishing. Between onStart and onStop, headsetPlugReceiver is registered for
 * headset plug broadcasts, and onStop unregisters both receivers.
 */
package com.quavodor.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class IsThatAPressyActivity extends Activity {

	/**
	 * The three-choice dialog built by showDialog; notifyAskResponseReady dismisses it when it
	 * exists.
	 */
	private Dialog dialog;
	/**
	 * Set only while the follow-up dialog from onPressyChosen is showing;
	 * unregisterPressedWhenPluggedReceiver unregisters it and resets it to null.
	 */
	protected BroadcastReceiver pressedWhenPluggedReceiver;
	/**
	 * Created on the first onPressyChosen call that needs it and reused afterwards, so its single
	 * button is added only once.
	 */
	PressyDialog pressedWhenPluggedDialog;
	
	/**
	 * Created with the activity, registered in onStart and unregistered in onStop, so it receives
	 * broadcasts only while the activity is started.
	 */
	private BroadcastReceiver headsetPlugReceiver = new FinishOnStateChangeReceiver(this);

	@SuppressLint("InflateParams")
	private void showDialog() {
		
		// Get dialog window and dimensions
		dialog = new Dialog(this, R.style.PressyTransparentDialogTheme);
		// Inflated with a null root, so the root's XML layout parameters are not applied; the
		// window size is instead set explicitly at the end of this method.
		View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_is_that_a_pressy, null);
		
		// Apply the typeface to all views in the primary ViewGroup
		TypefaceHelper.applyFontToViews((ViewGroup)dialogView);
		
		dialogView.findViewById(R.id.btnPressyPlugged).setOnClickListener(new PressyPluggedClickListener(this));

		dialogView.findViewById(R.id.btnHeadphonesWithPressyPlugged).setOnClickListener(new HeadphonesWithPressyClickListener(this));

		dialogView.findViewById(R.id.btnHeadphonesPlugged).setOnClickListener(new HeadphonesClickListener(this));
		
		
		// Calculate dialog height from theme and image height
		int pressyImageHeight = 				 				       getResources().getDrawable(R.drawable.ic_dialog_pressy).getIntrinsicHeight();
		int pressyAndHeadphonesImageHeight =	 				       getResources().getDrawable(R.drawable.ic_dialog_pressy_and_headphones).getIntrinsicHeight();
		int headphonesImageHeight =					 				   getResources().getDrawable(R.drawable.ic_dialog_headphones).getIntrinsicHeight();
		// Every button row is sized for the tallest of the three images, so the rows share one
		// height whichever drawable is largest.
		int maxImageHeight =         Math.max(Math.max(pressyImageHeight, pressyAndHeadphonesImageHeight), headphonesImageHeight);
		int dialogMargin =		       				 	 			   getResources().getDimensionPixelSize(R.dimen.is_that_a_pressy_buttons_margin);
		int buttonPadding =			  				   	 			   getResources().getDimensionPixelSize(R.dimen.is_that_a_pressy_button_padding);
		int headerBottomMargin =     				   	 				   getResources().getDimensionPixelSize(R.dimen.is_that_a_pressy_header_margin);
		View headerView =                              			       dialogView.findViewById(R.id.txtIsThatAPressyHeader);
		// UNSPECIFIED specs let the header report its natural height before the dialog has been
		// laid out.
		headerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				           View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int headerHeight =                              			       headerView.getMeasuredHeight();
		// Height is the header plus its margin twice, three image rows, padding above and below
		// each row, and three margins. For example, header 60, header margin 10, image 100,
		// padding 8 and margin 12 give 80 + 300 + 48 + 36 = 464 px.
		int dialogAndImagesHeight = (headerHeight + (headerBottomMargin*2)) + (maxImageHeight*3) + 
				                    ((buttonPadding*2)*3) + (dialogMargin*3); // buttonPadding + imageHeight + buttonPadding
		
		// Dialog width
		Display display = getWindowManager().getDefaultDisplay();
		// Width is 55% of the display width, for example 1080 px gives 594 px. getWidth serves
		// older releases, and getSize replaces it from HONEYCOMB_MR2 on.
		int dialogWidth = (int)(display.getWidth() * 0.55);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			display.getSize(size);
			dialogWidth = (int)(size.x * 0.55);
		}

		dialog.setContentView(dialogView);
		dialog.setCancelable(false);
		dialog.show();
		// Applied after show() so the computed width and height become the dialog window's final
		// dimensions.
		dialog.getWindow().setLayout(dialogWidth, dialogAndImagesHeight);
	}
	
	/**
	 * notifyAll must run while holding activityLock's monitor, hence the synchronized block;
	 * without a lock there is nobody to wake and the step is skipped.
	 */
	private void notifyAskResponseReady() {
		Log.d("Pressy", "notifyAskResponseReady()");
		if (PressyService.activityLock != null) {
			synchronized (PressyService.activityLock) {
				PressyService.activityLock.notifyAll();
			}
		}
		
		if (this.dialog != null) {
			this.dialog.dismiss();
		}
		
		this.finish();
	}

	/**
	 * Can be called repeatedly: unregister errors are swallowed and the field is reset in finally,
	 * so a second call does nothing.
	 */
	final void unregisterPressedWhenPluggedReceiver() {
		try {
			if (null != this.pressedWhenPluggedReceiver) {
				this.unregisterReceiver(this.pressedWhenPluggedReceiver);
			}
		} catch (Exception ex) {
		} finally { // null receiver even if unregister fails
			this.pressedWhenPluggedReceiver = null;
		}
	}

	protected void onPressyChosen() {
		// Registering a null receiver only returns the last sticky ACTION_HEADSET_PLUG intent
		// without subscribing. A "microphone" extra of 1 means a microphone was reported; any
		// other value, including the default -1 for a missing extra, sets isPressedWhenPlugged.
		// For example, microphone=0 shows the follow-up dialog, while microphone=1 records
		// PressyState.Pressy.
		Intent pressyPlugged = registerReceiver(null, new IntentFilter(Intent.ACTION_HEADSET_PLUG)); // Sticky broadcast.
		int micSupport = pressyPlugged.getIntExtra("microphone", -1);
		boolean isPressedWhenPlugged = (1 != micSupport);
		
		Log.v("Pressy", "IsThatAPressy: HEADSET_PLUGGED microphone=" + micSupport + ", isPressedWhenPlugged=" + isPressedWhenPlugged);
		
		if (true == isPressedWhenPlugged) {
			if (null == this.pressedWhenPluggedDialog) { // Ensure reuse
				this.pressedWhenPluggedDialog = new PressyDialog(this);
				this.pressedWhenPluggedDialog
						.addButton(R.string.button_text_got_it, new IsThatAPressyNoOpDialogListener(this));
			}
			this.pressedWhenPluggedDialog.setTitle(R.string.pressy_pressed_when_plugged_title);
			this.pressedWhenPluggedDialog.setMessageRes(R.string.pressy_pressed_when_plugged_message);
			this.pressedWhenPluggedDialog.setOnDismissListener(new IsThatAPressyDismissListener(this));
			// A receiver for ACTION_HEADSET_PLUG is registered while the follow-up dialog is
			// visible; onStop or unregisterPressedWhenPluggedReceiver removes it.
			this.pressedWhenPluggedReceiver = new IsThatAPressyDismissReceiver(this);
			this.registerReceiver(this.pressedWhenPluggedReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
			this.pressedWhenPluggedDialog.show();
		} else {
			// Only this branch records the Pressy state and finishes here; the other branch leaves
			// the activity open on the follow-up dialog.
			PressyService.setPressyState(this.getApplicationContext(), PressyService.PressyState.Pressy);
			this.notifyAskResponseReady();
		}
	}

	protected void onHeadphonesWithPressyChosen() {
		PressyService.setPressyState(this.getApplicationContext(), PressyService.PressyState.HeadphonesWithPressy);
		this.notifyAskResponseReady();
	}

	protected void onHeadphonesChosen() {
		PressyService.setPressyState(this.getApplicationContext(), PressyService.PressyState.Headphones);
		this.notifyAskResponseReady();
	}

	protected void onUnplugged() {
		PressyService.setPressyState(this.getApplicationContext(), PressyService.PressyState.Unplugged);
		this.notifyAskResponseReady();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These flags let the activity appear over the lock screen and turn the display on, so the
		// question can be answered without unlocking first.
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		setContentView(R.layout.activity_is_that_apressy);
		this.showDialog();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		registerReceiver(this.headsetPlugReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
	}
	  
	@Override
	protected void onStop()
	{
	  super.onStop();
	  // The follow-up receiver is removed first; an exception from unregistering
	  // headsetPlugReceiver is ignored so onStop always completes.
	  unregisterPressedWhenPluggedReceiver();
	  try {
		  if (this.headsetPlugReceiver != null)  {
			  this.unregisterReceiver(this.headsetPlugReceiver);
		  }
	  }catch(Exception e) {}
	}
}
