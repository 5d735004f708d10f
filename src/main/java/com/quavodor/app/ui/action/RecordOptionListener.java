/*
 * Shows the duration seek bar only while the fixed-duration option is checked and hides it
 * otherwise. It then refreshes the fixed-duration label, which updateRecordOption resets to plain
 * text when that option is not checked.
 */
package com.quavodor.app.ui.action;

import android.view.View;
import android.widget.RadioGroup;

import com.quavodor.app.R;

class RecordOptionListener implements RadioGroup.OnCheckedChangeListener {
	
	final RecordActionView recordView;
	
	RecordOptionListener( RecordActionView view ) {
		recordView = view;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		View durationSeek = recordView.findViewById(R.id.seekBarRecordDuration);
		
		if( R.id.radioRecordFixedDuration == checkedId ) {
			durationSeek.setVisibility( View.VISIBLE );
		}
		else {
			durationSeek.setVisibility( View.GONE );
		}
		
		recordView.updateRecordOption();
	}

}
