/*
 * Builds the media browser screen. A toolbar becomes the action bar, and a ViewPager is fed by
 * MediaBrowserPagerAdapter through the support fragment manager, so each page is a fragment.
 */
package com.quavodor.app;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;

import com.quavodor.app.services.FontManager;

/**
 * Browses the videos, photos and audio recordings that the actions make, one tab each.
 */
public class MediaBrowserActivity extends ActionBarActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_browser);

		Toolbar tbActionBar = (Toolbar) findViewById(R.id.actionBar);
		setSupportActionBar(tbActionBar);

		// The pager's strip shows the adapter's page titles.
		ViewPager pager = (ViewPager) findViewById(R.id.pagerMediaBrowser);
		pager.setAdapter(new MediaBrowserPagerAdapter(this, getSupportFragmentManager()));

		// Applied last, after the toolbar and the pager are set up.
		FontManager.applyFontToActivity(this);
	}
}
