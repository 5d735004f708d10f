package com.quavodor.app.ui.action;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quavodor.app.R;
import com.quavodor.app.ActivityResultHandler;
import com.quavodor.app.actions.Action;
import com.quavodor.app.actions.ActionRunApp;
import com.quavodor.app.actions.ActionStatus;
import com.quavodor.app.connectedapps.ConnectedApp;
import com.quavodor.app.connectedapps.IntentWrapper;
import com.quavodor.app.services.FontManager;
import com.quavodor.app.services.ShortcutIconLoader;
import com.quavodor.app.ui.connectedappviews.ConnectedAppButton;
import com.quavodor.app.ui.connectedappviews.ConnectedAppProperties;
import com.quavodor.app.ui.connectedappviews.UninstalledProperties;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.List;

public class RunAppView extends ActionView implements ActivityResultHandler, ActionNameCallbackHolder {
    /**
     * The intent that launches the selected custom application
     */
    private Intent					launchIntent = null;
    /**
     * A callback to be called when the action name changes (this will happen when the connected app changes)
     */
    private ActionNameCallback 		nameChangedCallback = null;
    /**
     * The intent of the selected shortcut (if a shortcut was selected)
     * The intent has the shortcut name extra and, when available, icon extras
     */
    private Intent 					shortcutIntent = null;
    /**
     * Information for selected connected app 
     */
    private ConnectedApp 			selectedConnectedApp = null;
	/**
	 * A receiver for when packages are added or removed
	 */
	private BroadcastReceiver		packageReceiver;
    
	/**
	 * Create a new action view for a run app action item
	 */
    public RunAppView(Context context) {
		super(context);
		inflate(context, R.layout.view_action_run_app, this);
		findViewById(R.id.btnSelectApp).setOnClickListener(new SelectAppClickListener(this));
		findViewById(R.id.btnCreateShortcut).setOnClickListener(new ShortcutButtonListener(this));
		RadioGroup radioGroup = (RadioGroup)findViewById(R.id.radioGroupAppTypeSelection);
		radioGroup.setOnCheckedChangeListener(new AppTypeCheckListener(this));
		addAllAppButtons(getContext());
		
	}
    
    /**
     * Add all the available application buttons (including a button for each browser)
     */
    private void addAllAppButtons(Context context) {
    	ViewGroup placeHolder = (ViewGroup)findViewById(R.id.layoutConnectedAppsButtons);
    	// Cleared first so calling this again rebuilds the list instead of appending duplicates.
    	placeHolder.removeAllViews();
    	for (int i=0; i<ConnectedApp.KNOWN_PACKAGES.length; ++i) {
    		addAppButton(context, ConnectedApp.KNOWN_PACKAGES[i]);
    	}
    	// This URL is only a probe; every activity that can view an http link gets a button.
    	Intent browseIntent = new Intent(Intent.ACTION_VIEW);
    	browseIntent.setData(Uri.parse("http://www.google.com"));
    	List<ResolveInfo> browserApps = context.getPackageManager().queryIntentActivities(browseIntent, 0);
    	if (null != browserApps) {
    		Iterator<ResolveInfo> iter = browserApps.iterator();
    		while (iter.hasNext()) {
    			ResolveInfo browserApp = iter.next();
    			// There is no de-duplication: a package found in both lists gets two buttons.
    			addAppButton(context, browserApp.activityInfo.packageName);
    		}
    	}
    }
    
    /**
     * Add a new app button
     * @param context
     * @param packageName
     */
    private void addAppButton(Context context, String packageName) {
    	addAppButtonAt(context, packageName, -1);
    }
    
    /**
     * Add a new app button
     * @param context
     * @param packageName
     * @param index
     */
    void addAppButtonAt(Context context, String packageName, int index) {
    	ConnectedApp appInfo = ConnectedApp.forPackage(context, packageName);
    	ConnectedAppButton appButton = new ConnectedAppButton(getContext(), appInfo);
		appButton.setOnClickListener(new ConnectedAppClickListener(this, appInfo));
		ViewGroup placeHolder = (ViewGroup)findViewById(R.id.layoutConnectedAppsButtons);
		// An index of -1 or lower appends at the end.
		if (index > -1) {
			placeHolder.addView(appButton, index);
		} else {
			placeHolder.addView(appButton);
		}
    }
    
	/**
	 * Select a custom application to work with
	 * @param component The component that the intent will invoke
	 * @throws PackageManager.NameNotFoundException
	 */
	public void selectCustomApp(ComponentName component) throws PackageManager.NameNotFoundException {
		PackageManager pkgManager = getContext().getPackageManager();
		PackageInfo pkgInfo = pkgManager.getPackageInfo(component.getPackageName(), 0);
        String appLabel = pkgInfo.applicationInfo.loadLabel(pkgManager).toString();
		
        // Set the selected app name
		TextView txtSelectedApp = (TextView)findViewById(R.id.txtSelectedApp);
		txtSelectedApp.setText(appLabel);
		if (null != nameChangedCallback) {
			// The action name becomes the localized run-app word, a space, then the app label.
			nameChangedCallback.onActionNameChanged(getContext().getString(R.string.action_help_word_run_app) + " " + appLabel);
		}
		
		// Set the selected app icon
		ImageView selectedAppIcon = (ImageView)findViewById(R.id.imgSelectedAppIcon);
		selectedAppIcon.setImageDrawable(pkgInfo.applicationInfo.loadIcon(pkgManager));

		// Set the launch intent
		launchIntent = new Intent(Intent.ACTION_MAIN);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		launchIntent.setComponent(component);
	}
    
    /**
     * Show the properties for a connected app
     * @param app
     * @param dataUri
     */
    protected void showAppProperties(ConnectedApp app, String dataUri) {
    	// Clearing first keeps at most one child here; handleActivityResult and getActionData rely on
    	// that single child at index 0.
    	ViewGroup placeHolder = (ViewGroup)findViewById(R.id.layoutConnectedAppPropertiesPlaceholder);
    	placeHolder.removeAllViews();
    	// Make sure application is installed
    	if (true == app.isInstalled(getContext())) {
    		ConnectedAppProperties properties = app.createUiAction(getContext());
    		if (null != properties) {
    			// Fill properties with data
    			if (null != dataUri) {
    				properties.setData(dataUri);
    			}
    			// Show the properties
    			FontManager.applyFontToViewGroup(properties);
    			placeHolder.addView(properties);
    		}
    	} else {
    		// When the app is not installed, dataUri is only logged; it is not kept anywhere.
    		Log.v("PressyApp", "App is not installed. Show install button (" + dataUri + ")");
    		// Create view that contains information about app not installed and a button to install
    		UninstalledProperties installButton = new UninstalledProperties(getContext(), app.getPackageName());
    		FontManager.applyFontToViewGroup(installButton);
    		placeHolder.addView(installButton);
    	}
    }
    
	/* (non-Javadoc)
	 * @see com.quavodor.app.ActivityResultHandler#handleActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1000 is the custom app picker; 1001 is the shortcut chooser started by
		// ShortcutButtonListener. Both buttons are re-enabled before the result is checked, so a
		// cancelled or failed pick leaves them usable.
		if (1000 == requestCode) {
			findViewById(R.id.btnSelectApp).setEnabled(true);
			
			// Null data, or a component whose package cannot be found, falls through to return
			// false and keeps the previous selection.
			if (null != data) {
				try {
					selectCustomApp(data.getComponent());
					return true;
				} catch (Exception e) {
					
				}
			}
		} else if (1001 == requestCode) {
			findViewById(R.id.btnCreateShortcut).setEnabled(true);
			if (Activity.RESULT_OK != resultCode) {
		        return false;
			} else {
				if (null == data) {
		        	Log.e("PressyApp", "Shortcut info is empty");
			        return false;
				}

				try {
						// A result without a shortcut intent fails on the log line below; the
						// catch logs it and the previous shortcut stays selected.
						Intent shortcutIntent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
						String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
						Log.i("PressyApp", "android.intent.extra.shortcut.NAME:" + name);
						Log.i("PressyApp", "android.intent.extra.shortcut.INTENT:" + shortcutIntent.toString());
						// The name is copied into the stored intent because setAction later reads
						// the display name back from that intent alone.
						shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
						// Try to get the icon and update the view 
						BitmapDrawable icon = ShortcutIconLoader.loadShortcutIcon(getContext(), data);
				        if (null != icon) {
				        	ImageView imgIconView = (ImageView)findViewById(R.id.imgShortcutIcon); 
				        	imgIconView.setImageDrawable(icon);
				        }
				        // Update the shortcut name and the action name
				        TextView txtSelectedShortcut = (TextView)findViewById(R.id.txtShortcutName);
				        txtSelectedShortcut.setText(name);
						if (null != nameChangedCallback) {
							nameChangedCallback.onActionNameChanged(getContext().getString(R.string.action_help_word_run_app) + " " + name);
						}
						// toUri carries only simple extras such as strings, not Parcelables. The
						// bitmap is therefore saved as a base64 PNG string so it survives
						// serialization; PNG ignores the quality value of 100.
						if (true == data.hasExtra(Intent.EXTRA_SHORTCUT_ICON)) {
							Bitmap shortcutIcon = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
							// Store the icon as a base64 encoded PNG inside the shortcut intent
							ByteArrayOutputStream stream = new ByteArrayOutputStream();
							shortcutIcon.compress(CompressFormat.PNG, 100, stream);
							String base64Icon = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
							shortcutIntent.putExtra("shortcut_icon_base64", base64Icon);
						}
						if (true == data.hasExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE)) {
							ShortcutIconResource shortcutIcon = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
							shortcutIntent.putExtra("shortcut_icon_resource", shortcutIcon.resourceName);
						}
						// The field is assigned only after every step above succeeded, so a
						// failure never leaves a half-filled shortcut selected.
						this.shortcutIntent = shortcutIntent;
						return true;
						
				} catch (Exception e) {
					Log.e("PressyApp", "Error getting shortcut info", e);
				}
			}
		} else {
			// This is connected app activity and need to be forwarded to the property control
			try {
		    	ViewGroup placeHolder = (ViewGroup)findViewById(R.id.layoutConnectedAppPropertiesPlaceholder);
		    	// Forward only when exactly one properties view is shown. Any exception, such as
		    	// the child not being a ConnectedAppProperties, yields false.
		    	if (View.VISIBLE == placeHolder.getVisibility() && 1 == placeHolder.getChildCount()) {
		    		ConnectedAppProperties app = (ConnectedAppProperties)placeHolder.getChildAt(0);
		    		if (false == ActivityResultHandler.class.isInstance(app)) {
		    			return false;
		    		}
		    		ActivityResultHandler appPropertyHandler = (ActivityResultHandler)app;
		    		return appPropertyHandler.handleActivityResult(requestCode, resultCode, data);
		    	}
			} catch (Exception e) {
				return false;
			}
		}

		return false;
	}
    
	/**
	 * Mark an application as the selected one
	 * @param appInfo
	 * @param dataUri
	 */
	public void selectConnectedApp(ConnectedApp appInfo, String dataUri) {
		// Stored before the properties are shown, so getActionData uses this app even if showing
		// its properties fails.
		this.selectedConnectedApp = appInfo;
		
		showAppProperties(appInfo, dataUri);
		
		// Update the selection state of all app buttons
		ViewGroup placeHolder = (ViewGroup)findViewById(R.id.layoutConnectedAppsButtons);
		HorizontalScrollView placeHolderScroll = (HorizontalScrollView)findViewById(R.id.scrollConnectedApps);
		for (int i=0; i<placeHolder.getChildCount(); ++i) {
			ConnectedAppButton appButton = (ConnectedAppButton)placeHolder.getChildAt(i);
			// Buttons are matched by package name and every other button is deselected. If no
			// button matches, the action name is not updated.
			if (true == appButton.getConnectedAppInfo().getPackageName().equals(appInfo.getPackageName())) {
				appButton.setSelected(true);
				if (null != nameChangedCallback) {
					nameChangedCallback.onActionNameChanged(getContext().getString(R.string.action_help_word_run_app) + " " + appButton.getConnectedAppInfo().getLabel(getContext()));
				}
				
				// Scroll the view so the item will be visible
				placeHolderScroll.post(new ScrollToAppRunnable(this, appButton));
				
			} else {
				appButton.setSelected(false);
			}
			
		}
	}
    
	/**
	 * Return the complete action data
	 * On validation failure, a user-friendly error will be returned
	 */
	@Override
	public String getActionData() {
		// The result is "TYPE<tab>payload", with TYPE CUSTOM, CONNECTED or SHORTCUT, or
		// "VALIDATION_ERROR<tab>message". Null means the checked type has nothing selected, no
		// radio is checked, or an exception occurred.
		try {
			RadioGroup selectedAppType = (RadioGroup)findViewById(R.id.radioGroupAppTypeSelection);
			if (R.id.radioCustomApp == selectedAppType.getCheckedRadioButtonId()) {
				if (null != launchIntent) {
					return "CUSTOM\t" + launchIntent.toUri(Intent.URI_INTENT_SCHEME);
				}
			} else if (R.id.radioConnectedApp == selectedAppType.getCheckedRadioButtonId()) {
				if (null != selectedConnectedApp) {
					ViewGroup placeHolder = (ViewGroup)findViewById(R.id.layoutConnectedAppPropertiesPlaceholder);
					// This is null when the placeholder is empty; createIntent is then called with
					// null properties.
					ConnectedAppProperties connectedAppProperties = (ConnectedAppProperties)placeHolder.getChildAt(0);
					if (null != connectedAppProperties) {
						// Validate properties and show an error if data is invalid
						ActionStatus validation = connectedAppProperties.validate();
						if (false == validation.success) {
							return "VALIDATION_ERROR\t" + validation.message;
						}
					}
					// Create the intent or show an error
					IntentWrapper intent = selectedConnectedApp.createIntent(getContext(), connectedAppProperties);
					if (null == intent) {
						return "VALIDATION_ERROR\t" + getContext().getString(R.string.validation_error_connected_app_cant_launch);
					}
					if (null != connectedAppProperties) {
						Uri connectedAppDataUri = connectedAppProperties.getIntentData();
						if (null != connectedAppDataUri) {
							// A data URI from the properties replaces whatever data createIntent
							// set.
							intent.intent.setData(connectedAppDataUri);
						}
					}
					return "CONNECTED\t" + intent.toString();
				}
			} else if (R.id.radioRunShortcut == selectedAppType.getCheckedRadioButtonId()) {
				if (null != shortcutIntent) {
					return "SHORTCUT\t" + shortcutIntent.toUri(Intent.URI_INTENT_SCHEME);
				}
			}
		} catch (Exception e) {
			Log.e("PressyApp", "Error getting run app action data (" + launchIntent + ", " + selectedConnectedApp + ")", e);
		}
		
		return null;
	}

	
	/* (non-Javadoc)
	 * @see android.view.View#onAttachedToWindow()
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A new receiver is registered on every attach and unregistered on detach.
		packageReceiver = new PackageChangeReceiver(this);
		IntentFilter packageFilter = new IntentFilter();
		packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED); 
		packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package added and removed broadcasts carry package: URIs, so without this scheme the
		// filter matches none of them.
		packageFilter.addDataScheme("package");
		getContext().registerReceiver(packageReceiver, packageFilter);
	}
	
	
	/* (non-Javadoc)
	 * @see android.view.View#onDetachedFromWindow()
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (null != packageReceiver) {
			try {
				// Exceptions, for example from a receiver that is not registered, are ignored on
				// purpose so detaching never fails.
				getContext().unregisterReceiver(packageReceiver);
			} catch (Exception e) {
				
			}
		}
	}


	/* (non-Javadoc)
	 * @see com.quavodor.app.ui.action.ActionView#setAction(com.quavodor.app.actions.Action)
	 */
	@Override
	public void setAction(final Action action) {
		// The caller must pass an ActionRunApp; any other Action throws ClassCastException.
		ActionRunApp runAppAction = (ActionRunApp)action;
		String appType = runAppAction.getAppType();
		// The type strings match the prefixes written by getActionData. An unknown type leaves the
		// view unchanged.
		if (true == "CUSTOM".equals(appType)) {
			// Check custom app radio button
			RadioButton rdoSelectCustomAppRadio = (RadioButton)findViewById(R.id.radioCustomApp);
			rdoSelectCustomAppRadio.setChecked(true);
			// Update display for selected custom app
			try {
				// Fails when the saved package is no longer installed; the error is logged and the
				// display and launch intent are left as they were.
				selectCustomApp(runAppAction.getComponentName());
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("PressyApp", "Error updating display for selected custom app", e);
			}
		} else if (true == "CONNECTED".equals(appType)) {
			// Check connected app radio button
			RadioButton rdoSelectConnectedAppRadio = (RadioButton)findViewById(R.id.radioConnectedApp);
			rdoSelectConnectedAppRadio.setChecked(true);
			// Select the connected app button that matches
			String connectedAppPackageName = runAppAction.getPackageName();
			String connectedAppDataUri = runAppAction.getDataUri();
			ConnectedApp app = ConnectedApp.forPackage(getContext(), connectedAppPackageName);
			selectConnectedApp(app, connectedAppDataUri);
		} else if (true == "SHORTCUT".equals(appType)) {
			// Check shortcut radio button
			RadioButton rdoSelectShortcutRadio = (RadioButton)findViewById(R.id.radioRunShortcut);
			rdoSelectShortcutRadio.setChecked(true);
			// Update display for selected shortcut
			try {
				// The field is set before the name and icon are read, so it stays set even if
				// updating the display throws.
				shortcutIntent = runAppAction.getIntentWrapper().intent;
				String shortcutName = shortcutIntent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
				BitmapDrawable icon = ShortcutIconLoader.loadShortcutIcon(getContext(), shortcutIntent);
				
				TextView txtShortcutName = (TextView)findViewById(R.id.txtShortcutName);
				txtShortcutName.setText(shortcutName);
				
				ImageView imgShortcutIcon = (ImageView)findViewById(R.id.imgShortcutIcon);
				imgShortcutIcon.setImageDrawable(icon);
				
			} catch (Exception e) {
				Log.e("PressyApp", "Error getting run app intent data for shortcut", e);
			}
		}
		
	}

	/* (non-Javadoc)
	 * @see com.quavodor.app.ui.action.ActionNameCallbackHolder#setActionNameChangedCallback(com.quavodor.app.ui.action.ActionNameCallback)
	 */
	@Override
	public void setActionNameChangedCallback(ActionNameCallback changedCallback) {
		this.nameChangedCallback = changedCallback;
	}
	
	
    
}
