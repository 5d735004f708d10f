/*
 * Supplies the three tabs of the media browser, creating a new fragment for each position and an
 * upper-cased title from the activity's strings.
 */
package com.quavodor.app;

import android.support.v4.app.Fragment;

import java.util.Locale;

public class MediaBrowserPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	final MediaBrowserActivity activity;
	
	public MediaBrowserPagerAdapter(MediaBrowserActivity activity, android.support.v4.app.FragmentManager fm) {
		super(fm);
		
		this.activity = activity;
	}
	
	@Override
	public Fragment getItem(int position) {
		Fragment result = null;
		// Position 0 is videos, 1 photos, 2 audio; the titles in getPageTitle follow the same order and must
		// stay in step.
		if (1 == position) {
			result = new PhotoBrowserFragment();
		}
		else if (0 == position) {
			result = new VideoBrowserFragment();
		}
		else if (2 == position) {
			result = new AudioBrowserFragment();
		}
		
		return result;
	}

	@Override
	public int getCount() {
		// This count must match the positions handled in getItem and getPageTitle; a position
		// outside 0 to 2 yields null from both.
		return 3;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		String result = null;
		// The default locale is read on each call, so titles are upper-cased with the case rules
		// of the device's current language.
		Locale locale = Locale.getDefault();
		
		switch (position) {
		case 0:
			result = activity.getString(R.string.fragment_title_videos).toUpperCase(locale);
			break;
		case 1:
			result = activity.getString(R.string.fragment_title_photos).toUpperCase(locale);
			break;
		case 2:
			result = activity.getString(R.string.fragment_title_audio).toUpperCase(locale);
			break;
		}
		
		return result;
	}
}
