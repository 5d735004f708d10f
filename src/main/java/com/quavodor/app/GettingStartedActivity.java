package com.quavodor.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.quavodor.app.ui.activation.ButtonInsertView;
import com.quavodor.app.ui.activation.GettingStartedItemView;
import com.quavodor.app.ui.activation.LetsGoStepView;
import com.quavodor.app.ui.activation.LicenseActivationView;
import com.quavodor.app.ui.activation.PatternPracticeView;
import com.quavodor.app.ui.activation.StepCompletionListener;
import com.quavodor.app.services.FontManager;

import java.util.ArrayList;

public class GettingStartedActivity extends ActionBarActivity implements StepCompletionListener
{	
	/**
	 * List order is step order; progress is tracked as an index into this list.
	 */
	ArrayList<GettingStartedItemView> items = new ArrayList<GettingStartedItemView>();
	/**
	 * -1 means no item has been started yet.
	 */
	private int currentItemIndex = -1; 
	
	/**
	 * If start() reports the item as already done, this moves straight to the next one. A run of
	 * finished items advances in one call chain.
	 */
	private void startItem(int itemIndex)
	{
		// Reset current item
		if (currentItemIndex >= 0)
			items.get(currentItemIndex).reset();
		
		currentItemIndex = itemIndex;
		
		// Start the current item, if it returns true, it has been completed
		if (true == items.get(currentItemIndex).start(this))
			onCompleted();
		else
		{
			// The item is not completed, so bring it into the screen
			// Posted so the scroll runs after layout, when item positions are known.
			final ScrollView scrollView = (ScrollView)findViewById(R.id.layoutGettingStartedItemsScroll);
			scrollView.post(
					new ScrollToItemTask(this, itemIndex)  
			);
		}
	}
	
	@Override
	public void onCompleted()
	{
		Log.d("ButtonApp", "notifyGettingStartedItemCompleted (" + currentItemIndex + ")");
		
		// Finishing the last item ends the whole activity with RESULT_OK.
		if (currentItemIndex == (items.size() - 1))
		{
			// User completed all items
			this.setResult(RESULT_OK);
			this.finish();
		}
		else
		{			
			// Mark current item as completed
			if (currentItemIndex > -1)
				items.get(currentItemIndex).setCompleted(true);
			
			// Start next item
			startItem(currentItemIndex + 1);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// The dispatcher gets the result first; super sees it only when the dispatcher did not
		// handle it.
		if (false == ActivityResultRegistry.dispatchActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_getting_started);
		
	    Toolbar tbActionBar = (Toolbar) findViewById(R.id.actionBar);
	    setSupportActionBar(tbActionBar);
	    
	    // Add license activation item
		items.add(new GettingStartedItemView(this, R.string.getting_started_item_header_activation, new LicenseActivationView(this)));
		
		// Add button insert item
		items.add(new GettingStartedItemView(this, R.string.getting_started_item_header_insert_pressy, new ButtonInsertView(this)));
		
		// Add practice action pattern item
		items.add(new GettingStartedItemView(this, R.string.getting_started_item_header_practice_clicking, new PatternPracticeView(this)));
		
		// Add Let's Go step item
		items.add(new GettingStartedItemView(this, R.string.getting_started_item_header_lets_go, new LetsGoStepView(this)));
		
		// Add to layout and assign id
		ViewGroup itemsLayout = (ViewGroup)findViewById(R.id.layoutGettingStartedItems);
	    // Items get ids 1000, 1001, 1002, 1003 in list order.
	    int id = 1000;
	    for (GettingStartedItemView item : items)
	    {
	    	item.setId(id);
	    	itemsLayout.addView(item);
	    	id++;
	    }
	    
	    FontManager.applyFontToActivity(this);
	}

	@Override
	protected void onResume() 
	{	
		// Items before the current index are shown as completed, all others as not.
		if (items != null)
		{
			// Restore items' state
			for (int i = 0; i < items.size(); i++)
				items.get(i).setCompleted(i < currentItemIndex);
		}
		
		super.onResume();
	}
	
	@Override
	protected void onStart() 
	{
		// Restarts from item 0 on every start. Items that report themselves done are passed again
		// through onCompleted.
		super.onStart();
		
		// Start first item
		startItem(0);
	}
	
	@Override
	protected void onStop() 
	{
		// Resets only the active item; currentItemIndex is kept.
		super.onStop();
		
		// Reset current item
		if (currentItemIndex > -1)
			items.get(currentItemIndex).reset();
	}
}
