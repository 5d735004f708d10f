package com.quavodor.app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.quavodor.app.R;
import com.quavodor.app.services.ActionBarHelper;
import com.quavodor.app.services.FontManager;
import com.quavodor.app.tutorial.RectHighlight;
import com.quavodor.app.tutorial.TutorialManager;
import com.quavodor.sdk.PressyPattern;
import com.quavodor.sdk.PressyPatternElement;
import com.quavodor.sdk.PressyPatternElement.PressyButtonPressType;

/**
 * Displays a Pressy pattern as colored boxes.
 * This view can be used to display a pattern, select one, or trigger pattern selection.
 */
public class TriggerDisplayView extends FrameLayout {
	private RectF patternBounds;	// Bounds for the Pressy pattern
	private RectF elementBounds;	// Bounds for drawing boxes
	
	private TextPaint textPaint;
	private float downX;
	private float downY;	
	private PressyPattern pattern;
	
	private Paint paint;
	private BoundsChangeListener sizeListener;
	PatternSelectedListener patternListener;
	TriggersListPopup popup;
	// Custom attributes:
	private boolean showButtonBackground = false;
	private boolean popupOnTouch = false;
	private boolean invertColors = false;
	private float scale = 1.0f;
	
	// Metrics:
	private Float elementWidth = null;
	private Float shortHeight = null;
	private Float longHeight = null;
	private Float gap = null;
	private Float cornerSize = null;
	private Float borderWidth = null;
	
	public TriggerDisplayView(Context context) {
		super(context);
		setupPaints();
	}
	
	public TriggerDisplayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The three flags are read before setupPaints(), which picks the fill colour from
		// invertColors.
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TriggerDisplayView);
		popupOnTouch = a.getBoolean(R.styleable.TriggerDisplayView_openPopupOnTouch, false);
		invertColors = a.getBoolean(R.styleable.TriggerDisplayView_patternColorsInverted, false);
		showButtonBackground = a.getBoolean(R.styleable.TriggerDisplayView_showButtonBackground, false);
		// sizeScale is a scale in halves: the default 2 gives 1.0, and 3 gives 1.5.
		scale = a.getInt(R.styleable.TriggerDisplayView_sizeScale, 2)/2.0f;
		a.recycle();
		setupPaints();
	}
	
	private void showPopup() {
		// Hide the soft keyboard so the popup can display
	    ((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
	    	.hideSoftInputFromWindow(getWindowToken(), 0);
		
		WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
	    // Requested height captures the available height from the top of the view to the bottom, minus the margin:
	    Display display = wm.getDefaultDisplay();
	    // Height from the view's top on screen to the bottom of the display, less the top margin.
	    // A 1280 display, view top 200 and margin 16 give 1064.
	    int requestedHeight = 0;
	    // Get the display height, then subtract the top location from it:
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
	    	Point pSize = new Point();
	    	display.getSize(pSize);
	    	requestedHeight = pSize.y;
	    }
	    else {
	    	@SuppressWarnings("deprecation")
	    	int height = display.getHeight();
	    	requestedHeight = height;
	    }
	    
	    // Subtract the view's top location on screen from the requested height:
	    int[] topLeft = new int[2];
	    getLocationOnScreen(topLeft);
	    requestedHeight -= topLeft[1];
	    // Subtract the top margin as well:
	    ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams)this.getLayoutParams();
	    requestedHeight -= margins.topMargin;
	    
	    popup = new TriggersListPopup(getContext(), requestedHeight);
	    popup.setOnDismissListener(new TriggerDismissListener(this));
		// Right edges align, and the list is moved up by the view's height so it starts at the
		// view's top.
		popup.showAsDropDown(this, getWidth() - popup.getWidth(), getMeasuredHeight() * -1);
		
		// When the tutorial has a phase 4, its highlight becomes a band one list item high. It
		// spans popup width from the view's right edge, one action bar height below the view's
		// top.
		if (TutorialManager.getPhase(4) != null) {
			int actionBarHeight = ActionBarHelper.getActionBarHeight(getContext());
			int requestedItemHeight = popup.getItemHeight();
			TutorialManager.getPhase(4).target =
				new RectHighlight(getRight() - popup.getWidth(), getTop() + actionBarHeight, getRight(), getTop() + actionBarHeight + requestedItemHeight);
		}
		// Opening the popup completes phase 3; onPhaseCompleted ignores this unless 3 is the
		// current phase.
		TutorialManager.onPhaseCompleted(3);
	}
	
	public void setupPaints() {
		// In edit mode paint and the bounds objects stay null.
		if (isInEditMode() == true) {
			this.setBackgroundColor(Color.GRAY);
		}
		else {
			// Layouts skip onDraw by default, so drawing must be enabled explicitly.
			this.setWillNotDraw(false);
			
			paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(true);
			paint.setDither(true);
			if (invertColors == true) {
				paint.setColor(getResources().getColor(R.color.pressy_element_fill_color_invert));
			}
			else {
				paint.setColor(getResources().getColor(R.color.pressy_element_fill_color));
			}
			// borderWidth is kept from the first call, so a repeat call only rebuilds the paints.
			if (borderWidth == null) {
				borderWidth = getResources().getDimension(R.dimen.pattern_border_width);
			}

			textPaint = new TextPaint();
			textPaint.setColor(getResources().getColor(R.color.select_pattern_text_color));
			textPaint.setAntiAlias(true);
			textPaint.setDither(true);
			textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.select_pattern_font_size));
			textPaint.setTypeface(FontManager.getTypeface(getContext()));
			textPaint.setStyle(Paint.Style.STROKE);
			patternBounds = new RectF();
			elementBounds = new RectF();
		}
	}
	
	public PressyPattern getPressyPattern() {
		return pattern;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() == false) {
			if (pattern != null) {
				if (showButtonBackground == true)
					this.setBackgroundResource(R.drawable.button_background);
				else
					this.setBackgroundColor(Color.TRANSPARENT);
				
			    // Boxes start half a corner inside the border, and the radius is what remains of
			    // the corner size. Border 2 and corner 8 give left 6 and radius 2.
			    float left = borderWidth + cornerSize/2;
			    // Corner radius is the corner size minus the starting offset
			    float radius = cornerSize - left;
			    
			    // Draw the boxes with appropriate sizes and spacing
			    for (int i = 0; i < pattern.getElements().size(); i++) {
			    	PressyPatternElement element = pattern.getElements().get(i);
			    	
			    	// Short presses use shortHeight and all other types longHeight. Boxes share a
			    	// bottom edge half a corner above the view's bottom.
			    	float elementHeight = (PressyButtonPressType.Short == element.getType()) ? shortHeight : longHeight;
			    	elementBounds.set(left, getMeasuredHeight() - elementHeight - (cornerSize/2.0f), left + elementWidth,	getMeasuredHeight() - (cornerSize/2.0f));
			    	canvas.drawRoundRect(elementBounds, radius, radius, paint);
				
			    	left += elementWidth + gap;
			    }
			}
			else {
				// No pattern defined yet; display instructions
				setBackgroundResource(R.drawable.button_background);
				int textPadding = getResources().getDimensionPixelSize(R.dimen.padding_normal);
				
				// Text is wrapped to the bounds width minus padding on both sides.
				StaticLayout message = new StaticLayout(getContext().getString(R.string.select_pattern), 
				  		 textPaint, 
				  		 (int)patternBounds.width() - (textPadding * 2), 
				  		 Layout.Alignment.ALIGN_CENTER, 1.0f, 1.0f, true);
				
				// Vertically center the layout in the available area
				float top = (patternBounds.height() - (float)message.getHeight()) / 2;

				canvas.save();
				canvas.translate(textPadding, top);
				message.draw(canvas);
				canvas.restore();
			}
		}
    }
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (isInEditMode() == true) {
			// Just provide a default so the display looks acceptable
			setMeasuredDimension(128, 48);
		}
		else {
			// Cache size values
			if (elementWidth == null) 
				elementWidth = (float)getResources().getDimensionPixelSize(R.dimen.pattern_element_width) * scale;
			if (shortHeight == null) 
				shortHeight = (float)getResources().getDimensionPixelSize(R.dimen.pattern_element_height_short) * scale;
			if (longHeight == null) 
				longHeight = (float)getResources().getDimensionPixelSize(R.dimen.pattern_element_height_long) * scale;
			if (gap == null) 
				gap = (float)getResources().getDimensionPixelSize(R.dimen.pattern_element_gap) * scale;
			if (cornerSize == null) 
				cornerSize = (float)getResources().getDimensionPixelSize(R.dimen.pattern_corner_size) * scale;
			
			// Set a limit on the pattern size based on each element's fixed dimensions
			double width = elementWidth * 3.0 + gap * 2.0 + cornerSize + 2.0f * borderWidth;
			// Fits three boxes, two gaps, one corner and two borders. Width 20, gap 4, corner 8
			// and border 2 give 60+8+8+4 = 80. Height is the long box plus one corner. The measure
			// specs are ignored.
			double height = longHeight.intValue() + cornerSize;
	
			setMeasuredDimension((int)width, (int)height);
		}
		
		// Reset bounds objects for the new width and height
		if (patternBounds == null) {
			patternBounds = new RectF();
		}	

		// patternBounds is null here when setupPaints ran in edit mode. It is reset after every
		// measure and places the instruction text.
		patternBounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (sizeListener != null)
			sizeListener.onBoundsChanged(this, w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		
		// There's a popup enabled for this view, so pass all touch events to it as long as
		// the popup list is visible
		if (popupOnTouch == true) {
			// While the popup is open every event goes to its content. TriggerDismissListener
			// clears the popup field.
			if (popup != null) {
				return popup.getContentView().dispatchTouchEvent(ev);
			}
			else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				downX = ev.getX();
				downY = ev.getY();
				setPressed(true);
				result = true;
			}
			else if (ev.getAction() == MotionEvent.ACTION_UP) {
				// Movement under 15 px between down and up counts as a tap. 3 px and 4 px give 5.
				double dTravel = Math.sqrt( 
					Math.pow(ev.getX() - downX, 2) 
				  + Math.pow(ev.getY() - downY, 2) 
				);
			
				// Treat short movements as a tap
				if (dTravel < 15.0) {
					showPopup();
				}
				setPressed(false);
			}
		}
		// Falls back to the superclass for any event not consumed above.
		if (false == result) {
			result = super.onTouchEvent(ev);
		}
		return result;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (enabled == false) {
			// A disabled view draws its boxes at alpha 128 of 255.
			paint.setAlpha(128);
		}
		else {
			paint.setAlpha(255);
		}
		this.invalidate();
	}
	
	public void setOnPatternSelectedListener(PatternSelectedListener listener) {
		patternListener = listener;
	}
	
	public void setOnSizeChangedListener(BoundsChangeListener listener) {
		sizeListener = listener;
	}
	
	/**
	 * A null pattern switches the view to the instruction text.
	 */
	public void setPressyPattern(PressyPattern pattern) {
		this.pattern = pattern;
		invalidate();
    }
}
