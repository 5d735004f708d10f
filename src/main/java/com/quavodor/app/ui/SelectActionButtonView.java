/*
 * Compound button that inflates an icon and a description, then fills them and its action type
 * from XML attributes, greying itself out when ActionFactory reports the action as unsupported. It
 * plays a grow, slide and fade-in animation on the icon on each size change and, after the first
 * one, on every measure pass. The frame takes all touches, so a press anywhere highlights the
 * icon, and a release within 15 pixels of the press asks the hosting MainActivity to add an action
 * of the configured type.
 */
package com.quavodor.app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavodor.app.MainActivity;
import com.quavodor.app.R;
import com.quavodor.app.actions.ActionFactory;

/**
 * Animates a button to add a new action to a pattern template trigger.
 */
public class SelectActionButtonView extends FrameLayout {
	private float downX;
	private float downY;
	/**
	 * Set from the selectActionType attribute; it stays 0 when the attribute is missing or in the
	 * layout editor.
	 */
	private int actionType = 0;
	/**
	 * Becomes true after the first size change, so later measure passes also replay the entrance
	 * animation.
	 */
	private boolean laidOut = false;
	
	public SelectActionButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.view_select_action_button, this);
		if (isInEditMode() != true) {
			applyAttributes(attrs);
		}
	}
	
	private int getActionType() {
		return actionType;
	}
	
	public void animateIn() {
		ScaleAnimation scaleAnim = new ScaleAnimation(0, 1, 0, 1);
	    // The icon starts offset by half the measured size and moves back to zero, so together
	    // with scaling up from 0 it appears to expand out of the frame's centre.
	    TranslateAnimation translateAnim = new TranslateAnimation(getMeasuredWidth()/2, 0, getMeasuredHeight()/2, 0);
	    AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
	    
	    AnimationSet animSet = new AnimationSet(true);
	    animSet.addAnimation(scaleAnim);
	    animSet.addAnimation(translateAnim);
	    animSet.addAnimation(alphaAnim);
	    animSet.setDuration(400);
	    animSet.setAnimationListener(new ActionTypeAnimationListener(this));
	    
	    ImageButton button = (ImageButton)findViewById(R.id.btnActionIcon);
	    button.startAnimation(animSet);
	}
	
	public void applyAttributes(AttributeSet attrs) {
		TextView description = (TextView)findViewById(R.id.txtActionType);
		ImageButton button = (ImageButton)findViewById(R.id.btnActionIcon);

		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SelectActionButtonView);
			
			// The icon defaults to the platform close icon. Its id is also stored as the
			// button's tag.
			int resId = a.getResourceId(R.styleable.SelectActionButtonView_selectIcon, android.R.drawable.ic_menu_close_clear_cancel);
			button.setImageResource(resId);
			button.setTag(resId);
					
			resId = a.getResourceId(R.styleable.SelectActionButtonView_selectDescription, -1);
			if (-1 != resId) {
				description.setText(resId);
			}
			
			actionType = a.getInt(R.styleable.SelectActionButtonView_selectActionType, 0);
			
			boolean supported = ActionFactory.isActionSupported(getContext(), actionType);
			if (supported == false) {
				// Disabling makes onTouchEvent ignore taps; the half alpha is applied only on API
				// 11 and up, where View.setAlpha exists.
				this.setEnabled(supported);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					this.setAlpha(0.5f);
			}
			
			a.recycle();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true routes every touch, including those over the child button, to this view's
		// onTouchEvent.
		return true;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (laidOut == true) {
			animateIn();
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		animateIn();
		laidOut = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (this.isEnabled() == true) {
			ImageButton button = (ImageButton)findViewById(R.id.btnActionIcon);
		
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				downX = ev.getX();
				downY = ev.getY();
				button.setPressed(true);
				return true;
			}
			else if (ev.getAction() == MotionEvent.ACTION_UP) {
				// Example: releasing 9 px right of and 12 px below the press gives a distance of
				// exactly 15, which is not under 15, so no action is opened.
				double dTravel = Math.sqrt( 
					Math.pow(ev.getX() - downX, 2) 
				  + Math.pow(ev.getY() - downY, 2) 
				);
		
				// Treat short movements as a tap
				if (dTravel < 15.0) {
					int type = getActionType(); 
					Log.d("PressyApp", "Add action button click detected (" + type + ")");
					MainActivity parent = ((MainActivity)getContext());
					parent.showAddEditAction(type);
				}
				button.setPressed(false);
			}
			else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
				button.setPressed(false);
			}
		}
		return super.onTouchEvent(ev);
	}
}
