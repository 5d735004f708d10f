/*
 * Custom view that dims the screen, cuts holes over highlighted shapes, and draws a tutorial
 * message. The message comes with either a curved arrow toward its anchor shape or an image above
 * it. Callers reset the view, add highlights, set an optional image and then show text. Every call
 * except setImage invalidates, and onDraw rebuilds everything from these fields. Touches on a
 * highlight are copied with raw coordinates and passed to TutorialManager, and every touch also
 * reaches the click listener.
 */
package com.quavodor.app.tutorial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.quavodor.app.R;
import com.quavodor.app.services.FontManager;

import java.util.ArrayList;

public class TutorialPhaseView extends View {
	
	private String text;
	private Integer imageRes;
	private Paint arrowPaint;
	private Paint overlayPaint;
	private TextPaint textPaint;
	private HighlightShape anchorHighlight;
	/**
	 * onDraw compares the free space on each side with this value. At -1 the centered fallback
	 * applies only when both spaces are below -1, meaning an anchor that reaches past both edges.
	 */
	private static int minSpace = -1;
	/**
	 * Static, so the value read from resources in initialize is shared by every instance.
	 */
	private static int arrowHeight = 100;
	private static int arrowMinOffset = 100;
	private Path overlayPath;
	private Rect textBounds;
	private Matrix arrowMatrix;
	private RectF arcBounds;
	/**
	 * Half-width and height of the ellipse used for the arrow head; initialize overwrites both
	 * from resources.
	 */
	private int arrowHeadWidth = 10;
	private int arrowHeadHeight = 20;
	private ArrayList<HighlightShape> highlights = new ArrayList<HighlightShape>();

	public TutorialPhaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public TutorialPhaseView(Context context) {
		super(context);
		initialize(context);
	}

	private void initialize(Context context) {

		// In the layout editor all setup is skipped. onDraw checks the same flag, so the fields
		// left null are never used there.
		if(!isInEditMode()) {
			overlayPath = new Path();

			overlayPaint = new Paint();
			overlayPaint.setColor(getResources().getColor(R.color.tutorial_overlay));
			overlayPaint.setAntiAlias(true);
			overlayPaint.setStyle(Paint.Style.FILL_AND_STROKE);

			textPaint = new TextPaint();
			textPaint.setColor(getResources().getColor(R.color.tutorial_phase_desc_text_color));
			textPaint.setAntiAlias(true);
			textPaint.setDither(true);
			textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.tutorial_phase_desc_font_size));
			textPaint.setTypeface(FontManager.getTypeface(context));
			textPaint.setStyle(Paint.Style.STROKE);
			
			arrowPaint = new Paint();
	        arrowPaint.setColor(Color.WHITE);
	        arrowPaint.setStyle(Paint.Style.STROKE);
	        arrowPaint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.tutorial_arrow_stroke_width));
	        arrowPaint.setAntiAlias(true);
	        arrowPaint.setDither(true);
	        arrowPaint.setStrokeCap(Paint.Cap.ROUND);
	        
	        // Clears the will-not-draw flag so that onDraw runs for this view.
	        setWillNotDraw(false);
			// The listener fires through super.onTouchEvent, which onTouchEvent always calls.
			setOnClickListener(new PhaseViewClickListener(this));
			
			textBounds = new Rect();
			arcBounds = new RectF();
			arrowMatrix = new Matrix();

			arrowHeight = context.getResources().getDimensionPixelSize(R.dimen.tutorial_arrow_height);
			arrowHeadWidth = context.getResources().getDimensionPixelSize(R.dimen.tutorial_arrow_head_width);
			arrowHeadHeight = context.getResources().getDimensionPixelSize(R.dimen.tutorial_arrow_head_height);
		}
	}
	
	private void drawArrowHead(Canvas canvas, int x, int y, float rotation) {
    	canvas.save();
    	// The head is a 140-degree slice of an ellipse whose top center is the tip, rotated about
    	// that tip. A width of 10 and height of 20 give an ellipse 20 wide and 40 tall hanging
    	// below (x, y).
    	RectF ellipse = new RectF(x - arrowHeadWidth, y, x + arrowHeadWidth, y + arrowHeadHeight * 2);
    	canvas.rotate(rotation, x, y);
    	canvas.drawArc(ellipse, 200, 140, false, arrowPaint);
    	canvas.restore();
	}

	private boolean isTouchOnHighlight(MotionEvent event) {
		// Null entries are skipped, and the first shape that contains the point ends the search.
		for(HighlightShape highlight : highlights)
			if(null != highlight && true == highlight.containsPoint(event.getX(), event.getY()))
				return true;
		return false;
	}
	
	public void reset() {
		highlights.clear();
		text = null;
		anchorHighlight = null;
		imageRes = null;
		invalidate();
	}
	
	/**
	 * Null is accepted; drawing and hit testing skip it.
	 */
	public void addHighlight(HighlightShape highlight) {
		highlights.add(highlight);
		invalidate();
		requestLayout();
	}
	
	public void showText(String text, HighlightShape anchor) {
		this.text = text;
		this.anchorHighlight = anchor;
		invalidate();
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {

		if(false == isInEditMode()) {
			try {
				// The path starts as the full view rectangle, so the even-odd fill paints
				// everything except the added shapes. Where two highlights overlap, the overlap is
				// covered twice and is dimmed again.
				overlayPath.reset();
				overlayPath.moveTo(0, 0);
				overlayPath.lineTo(getMeasuredWidth(), 0);
				overlayPath.lineTo(getMeasuredWidth(), getMeasuredHeight());
				overlayPath.lineTo(0, getMeasuredHeight());
				overlayPath.close();
	
				boolean shouldDrawOverlay = true;
				for(HighlightShape highlight : highlights) {
					if(null != highlight) {
						highlight.addToPath(getContext(), overlayPath);
						// A single false from any shape skips dimming entirely; both shapes in
						// this package always return true.
						shouldDrawOverlay &= highlight.shouldDimBackground(getContext(), canvas);
					}
				}
					
				if(true == shouldDrawOverlay) {
					// even-odd fill cuts the highlighted shapes out of the overlay
					overlayPath.setFillType(Path.FillType.EVEN_ODD);
					canvas.drawPath(overlayPath, overlayPaint);
				}
				
				if(null != text) {
					TextAnchor side = TextAnchor.Center;
					float startAngle = 0;
					// Without an anchor a zero-size rectangle at the canvas center is used. With
					// an even width both spaces are equal and the text is centered. With an odd
					// width such as 1081, the right space of 541 beats 540 and an arrow is drawn.
					Rect anchorRect = (anchorHighlight != null)? anchorHighlight.getBounds() : new Rect(canvas.getWidth() / 2, canvas.getHeight() / 2, canvas.getWidth() / 2, canvas.getHeight() / 2);
					
					int horMargin = getResources().getDimensionPixelSize(R.dimen.padding_normal);
					int rightSpace = canvas.getWidth() - anchorRect.right;
					int leftSpace = anchorRect.left;
					int layoutWidth = canvas.getWidth() - horMargin * 2;
					int arrowX = anchorRect.centerX();
					
					// Text goes toward the side with more room. On a 1080-wide canvas, an anchor
					// spanning 100..300 gives right space 780 and left space 100. The side is
					// therefore Left, the arrow starts at 300 plus the margin, and the start angle
					// is 270.
					if(rightSpace < minSpace && leftSpace < minSpace) {
						side = TextAnchor.Center;
					} else if(rightSpace > leftSpace) {
						side = TextAnchor.Left;
						arrowX = anchorRect.right + horMargin;
						startAngle = 270;
					} else if(leftSpace > rightSpace) {
						side = TextAnchor.Right;
						arrowX = anchorRect.left - horMargin;
						startAngle = 190;
					} else
						side = TextAnchor.Center;
	
					// The text wraps at the canvas width minus both margins and each line is
					// centered. getWidth returns this width, so textLeft works out to horMargin.
					StaticLayout textLayout = new StaticLayout(text, textPaint, layoutWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 1.0f, true);
					
					int textLeft = (canvas.getWidth() - textLayout.getWidth()) / 2;
					// The bounds start at the anchor's vertical middle and end one layout height
					// below its bottom. Only their top and center are used later.
					textBounds.set(textLeft, (anchorRect.bottom + anchorRect.top) / 2, canvas.getWidth() - textLeft, anchorRect.bottom + textLayout.getHeight());
					
					// Every transform below, including setMatrix, is undone by the matching
					// restore.
					canvas.save();
					
					if(null == imageRes) {
						if(TextAnchor.Center != side) {
							// Distance from the text center to the arrow start, raised to at least
							// arrowMinOffset. With a text center of 540 and an arrow start of 316,
							// the difference is -224, so 100 is used.
							int arrowWidth = arrowX - textBounds.centerX();
							
							if(arrowWidth < arrowMinOffset)
								arrowWidth = arrowMinOffset;
							
							// With arrowX 316, arrowWidth 100 and center 540, arcLeft is min(216,
							// min(540, 740)) = 216 and arcRight is max(416, 540) = 540.
							int arcLeft = Math.min(arrowX - arrowWidth, Math.min(textBounds.centerX(), textBounds.centerX() + arrowWidth * 2));
							int arcRight = Math.max(arrowX + arrowWidth, Math.min(textBounds.centerX(), textBounds.centerX() + arrowWidth * 2));
							
							arcBounds.set(arcLeft, textBounds.top, arcRight, anchorRect.bottom + arrowHeight * 2);
							// An 80-degree sweep of the oval's edge forms the curved shaft. It
							// starts at 270 (the top) for Left and at 190 for Right.
							canvas.drawArc(arcBounds, startAngle, 80, false, arrowPaint);
							
							if(TextAnchor.Left == side) {
								// The tilt of 5 degrees either way about the text center is stored
								// now and applied only to the text through setMatrix below, after
								// the arc and head are drawn.
								arrowMatrix.setRotate(-5, textBounds.exactCenterX(), textBounds.exactCenterY());
								drawArrowHead(canvas, (int)arcBounds.centerX(), (int)arcBounds.top, 280);
							} else if(TextAnchor.Right == side) {
								arrowMatrix.setRotate(5, textBounds.exactCenterX(), textBounds.exactCenterY());
								drawArrowHead(canvas, (int)arcBounds.centerX(), (int)arcBounds.top, 80);
							}
							
							arrowMatrix.postTranslate(0, arrowHeight);
							// setMatrix replaces the canvas matrix instead of combining with it.
							// The result is the tilt followed by a downward shift of one arrow
							// height.
							canvas.setMatrix(arrowMatrix);
							// The text starts at whichever is further left, the text or the arc.
							canvas.translate(Math.min(textLeft, arcLeft), textBounds.centerY());
							
						} else
							canvas.translate(textLeft, textBounds.centerY() + arrowHeight / 3);
					} else {
						// With an image no arrow is drawn. The image is centered horizontally, a
						// third of an arrow height below the text center line, and the text
						// follows another third below the image.
						canvas.translate(0, textBounds.centerY() + arrowHeight / 3);
						Bitmap image = BitmapFactory.decodeResource(getResources(), imageRes);
						canvas.drawBitmap(image, (canvas.getWidth() - image.getWidth()) / 2, 0, null);
						canvas.translate(textLeft, image.getHeight() + arrowHeight / 3);
					}
					
					textLayout.draw(canvas);
					
					canvas.restore();
				}
			
			} catch(Exception e) {
				// A drawing error leaves the frame partly drawn instead of crashing the view.
				Log.e("PressyApp", "Error drawing tutorial phase", e);
			}
		}
	}

	@Override
    public boolean onTouchEvent(MotionEvent event) {

    	// Only touches on a highlight are forwarded, as a copy with raw screen coordinates. Every
    	// touch then goes to the superclass, which runs the click listener, and is consumed.
    	if(true == isTouchOnHighlight(event)) {
    		// obtain makes a copy, so the original event keeps view-local coordinates for the
    		// superclass call.
    		MotionEvent translatedEvent = MotionEvent.obtain(event);
	    	translatedEvent.setLocation(event.getRawX(), event.getRawY());
	    	TutorialManager.dispatchTouch(translatedEvent);
    	}
    	
    	super.onTouchEvent(event);
    	return true;
    }
	
	/**
	 * Does not invalidate. The activity calls showText right after this, and that triggers the
	 * redraw.
	 */
	public void setImage(Integer res) {
		imageRes = res;
	}

}
