/*
 * Activity that lists apps whose long-press default is not yet Pressy and closes once none remain.
 * While it is open, the configuring flag makes the service ignore long presses. populateAppList
 * clears that flag on the path where every app is done.
 */
package com.quavodor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

public class PressySetDefaultLongPressActivity  extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // we don't allow other long presses while configuring
    	PressyService.setLongPressConfiguring(true);
    
        setContentView(R.layout.activity_set_pressy_default_long_press);
    
        TypefaceHelper.applyFontToActivity(this);

    }
	
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	// Rebuilt on every resume, so returning from another screen refreshes the list.
    	populateAppList(LongPressDefaultManager.getDefaultStates(this));
    }

    protected void populateAppList(HashMap<String,LongPressDefaultResult> states)
    {
    	
    	
    	DefaultActionAdapter adapter = new DefaultActionAdapter(this, 
                android.R.layout.simple_list_item_1);
    	
        // Leaves out apps whose check already reports DefaultPressy.
        for (Map.Entry<String, LongPressDefaultResult> app : states.entrySet())
        	if (app.getValue().getCheckResult()!=LongPressDefaultManager.IntentCheckResult.DefaultPressy)
        		adapter.add(app);


		// With nothing left, it announces completion to this package only and re-enables long
		// presses through the extra that SetLongPressEnabledReceiver reads. It then clears the
		// configuring flag and closes.
		if (0==adapter.getCount())
		{
			// no affected apps left
            Intent intent = new Intent("com.quavodor.ACTION_PRESSY_SET_AS_DEFAULT_COMPLETED");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            sendBroadcast(new Intent("com.quavodor.SET_LONG_PRESS_ENABLED").putExtra("extra_long_press_enabled", true));
            // unset configuring flag
            PressyService.setLongPressConfiguring(false);
            
        	finish();
		}
	    else
            ((ListView)findViewById(R.id.listAffectedApps)).setAdapter(adapter);
    }
    @Override
    public void onBackPressed() {
     
        PressyDialog alert = new PressyDialog(this);

        alert.setTitle(R.string.set_pressy_default_cancel_title);
        alert.setMessageRes(R.string.set_pressy_default_cancel_message);
        alert.setCancelable(false);
       	alert.addButton(android.R.string.yes, new ClearDefaultClickListener(this));
    	alert.addButton(android.R.string.no, new CancelClickListener(this));
    	alert.show();
    }
}
