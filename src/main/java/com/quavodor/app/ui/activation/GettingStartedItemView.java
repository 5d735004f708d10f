/*
 * Wraps one GettingStartedStep view in the item layout, adding it to the content area and wiring
 * the help and skip links to their click listeners. The content starts folded. start unfolds it
 * before starting the step, and reset stops the step before folding it again. Link visibility is
 * recomputed from showsHelpLink and showsSkipLink each time showStep runs.
 */
package com.quavodor.app.ui.activation;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavodor.app.R;

/**
 * One row of the getting-started screen: the step's header, the step's view (shown while the
 * step runs) and its help/skip links as the step asks.
 */
public class GettingStartedItemView extends LinearLayout {

	final GettingStartedStep step;
	private final View stepView;

	/**
	 * The bound requires S to be both a View and a step, so the same object is kept under both
	 * types: step for the step calls and stepView for adding it to the layout.
	 */
	public <S extends View & GettingStartedStep> GettingStartedItemView(Context p_context, int p_headerStringRes, S p_step) {
		super(p_context);
		step = p_step;
		stepView = p_step;
		inflate(p_context, R.layout.view_getting_started_item, this);
		setOrientation(VERTICAL);

		((TextView)findViewById(R.id.txtGettingStartedItemHeader)).setText(p_headerStringRes);
		((ViewGroup)findViewById(R.id.layoutGettingStartedItemContent)).addView(stepView);

		TextView txtHelp = (TextView)findViewById(R.id.txtGettingStartedItemHelp);
		txtHelp.setPaintFlags(txtHelp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		txtHelp.setOnClickListener(new ItemHelpClickListener(this));
		TextView txtSkip = (TextView)findViewById(R.id.txtGettingStartedItemSkip);
		txtSkip.setPaintFlags(txtSkip.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		txtSkip.setOnClickListener(new ItemSkipClickListener(this));

		showStep(false);
	}

	/** Shows the step and starts it. Returns true when the step is already done */
	public boolean start(StepCompletionListener p_listener) {
		showStep(true);
		return step.start(p_listener);
	}

	/** Stops the step and folds it */
	public void reset() {
		step.reset();
		showStep(false);
	}

	public void setCompleted(boolean p_completed) {
		// INVISIBLE rather than GONE keeps the icon's space reserved whether or not it shows.
		findViewById(R.id.imgGettingStartedItemDone).setVisibility(p_completed ? View.VISIBLE : View.INVISIBLE);
	}

	private void showStep(boolean p_shown) {
		// GONE takes the folded content out of the layout, so a folded row takes only its header's
		// space.
		findViewById(R.id.layoutGettingStartedItemContent).setVisibility(p_shown ? View.VISIBLE : View.GONE);
		findViewById(R.id.txtGettingStartedItemHelp).setVisibility(p_shown && step.showsHelpLink() ? View.VISIBLE : View.GONE);
		findViewById(R.id.txtGettingStartedItemSkip).setVisibility(p_shown && step.showsSkipLink() ? View.VISIBLE : View.GONE);
	}
}
