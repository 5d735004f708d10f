/*
 * Shows the about screen. It uses the toolbar as the action bar with its title hidden, fills the
 * version line from this app's package info, and applies the app font.
 */
package com.quavodor.app;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.quavodor.app.services.FontManager;

public class AboutActivity extends ActionBarActivity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		Toolbar tbActionBar = (Toolbar) findViewById(R.id.actionBar);
		setSupportActionBar(tbActionBar);
		// The header text view shows the title.
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		// Update app version
		TextView appVersionText = (TextView) findViewById(R.id.txtAppVersion);
		
		try
		{
			// Flags 0 ask only for basic package info about this app itself, which is all
			// versionName needs.
			String versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
			appVersionText.setText(getString(R.string.app_version, versionName));
		}
		catch (Exception ex)
		{
			// On any failure the version line becomes INVISIBLE rather than GONE, so the layout
			// keeps its space.
			appVersionText.setVisibility(View.INVISIBLE);
		}
		
		// The font is applied last, once the content view is set, so it reaches the views already
		// inflated.
		FontManager.applyFontToActivity(this);
	}
}
