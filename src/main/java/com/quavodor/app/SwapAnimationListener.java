/*
 * Swaps two views of the main activity around an animation: at the start the menu is disabled and
 * the incoming view shown, at the end the outgoing view is set to GONE and the menu enabled again.
 * An optional wrapped listener gets every callback, after the swap step at the start and before
 * enableMenuItems at the end.
 */
package com.quavodor.app;

import android.view.View;
import android.view.animation.Animation;

class SwapAnimationListener implements Animation.AnimationListener
{
	final MainActivity activity;
	final int viewIdToShow;
	final int viewIdToHide;
	final Animation.AnimationListener listener;
	
	/**
	 * Note the parameter order: view to show, wrapped listener, then view to hide.
	 */
	SwapAnimationListener(MainActivity activity, int viewIdToShow, Animation.AnimationListener listener, int viewIdToHide)
	{
		this.activity = activity;
		this.viewIdToShow = viewIdToShow;
		this.listener = listener;
		this.viewIdToHide = viewIdToHide;
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		// hide the previous view
		activity.findViewById(viewIdToHide).setVisibility(View.GONE);
		
		if (listener != null)
		{
			listener.onAnimationEnd(animation);
		}
		
		// enable menu items
		activity.enableMenuItems();
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
		if (listener != null)
		{
			listener.onAnimationRepeat(animation);
		}
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		// disable menu
		activity.disableMenuItems();
		
		// show the view that is animated in
		activity.findViewById(viewIdToShow).setVisibility(View.VISIBLE);
		
		if (listener != null)
		{
			listener.onAnimationStart(animation);
		}
	}
	
}
