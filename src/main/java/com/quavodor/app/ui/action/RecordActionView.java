/*
 * Shared base for the recording action views. A subclass passes its layout, which must contain the
 * record-option radio group, the fixed-duration radio button and the duration seek bar. The seek
 * bar's progress is an index into ActionRecord.durationOptions. RecordOptionListener and
 * DurationSeekListener both call updateRecordOption to keep the fixed-duration label in step.
 * getActionData turns the checked option and the chosen index into a string, and setAction
 * restores them.
 */
package com.quavodor.app.ui.action;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.quavodor.app.R;
import com.quavodor.app.actions.Action;
import com.quavodor.app.actions.ActionRecord;

public abstract class RecordActionView extends ActionView {
   
    public RecordActionView(Context context, int viewResId) {
		super(context);
		// Every subclass layout must define the ids looked up below; otherwise findViewById
		// returns null and the calls on it throw.
		inflate(context, viewResId, this);
		
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroupRecordOption);
		radioGroup.setOnCheckedChangeListener( new RecordOptionListener(this) );
		
		SeekBar durationSeek = (SeekBar) findViewById(R.id.seekBarRecordDuration);
		// Max is the length minus one so that progress always indexes durationOptions. For
		// example, five options give progress 0 to 4.
		durationSeek.setMax(ActionRecord.durationOptions.length-1);
		durationSeek.setOnSeekBarChangeListener( new DurationSeekListener(this) );
		// The listener is attached first, so this call refreshes the label when the progress
		// actually changes. It starts from the middle index, e.g. 5 / 2 = 2 for five options.
		durationSeek.setProgress( ActionRecord.durationOptions.length / 2 );
	}
    
    /**
     * Rewrites the label only when fixed duration is checked, appending the formatted option at
     * the current index; otherwise it restores the plain label. Hiding the seek bar is left to
     * RecordOptionListener.
     */
    protected void updateRecordOption() {
    	RadioGroup radioGroupAction = (RadioGroup) findViewById(R.id.radioGroupRecordOption);
    	RadioButton radioBtnFixedDuration = (RadioButton) findViewById(R.id.radioRecordFixedDuration);
    	
    	if( R.id.radioRecordFixedDuration == radioGroupAction.getCheckedRadioButtonId() ) {
	    	SeekBar durationSeek = (SeekBar) findViewById(R.id.seekBarRecordDuration);
			durationSeek.setVisibility( View.VISIBLE );
			
			String durationOption = getContext().getString(R.string.record_duration_seconds, 
    				String.valueOf( ActionRecord.durationOptions[durationSeek.getProgress()] ) );
			
			radioBtnFixedDuration.setText( getContext().getString(R.string.record_option_fixed_duration) +
										   " - " + durationOption );
    	}
    	else {
    		radioBtnFixedDuration.setText( R.string.record_option_fixed_duration );
    	}
    }
	
    @Override public String getActionData() {
    	RadioGroup radioGroupAction = (RadioGroup) findViewById(R.id.radioGroupRecordOption);
		String actionData = null;

		// Gives Toggle, or FixedDuration followed by a colon and the option value at the seek
		// index, e.g. FixedDuration:30 if that entry is 30. Gives null when nothing is checked.
		if( R.id.radioRecordToggle == radioGroupAction.getCheckedRadioButtonId() ) {
			actionData = ActionRecord.RecordType.Toggle.name();
		}
		else if( R.id.radioRecordFixedDuration == radioGroupAction.getCheckedRadioButtonId() ) {
           	SeekBar durationSeek = (SeekBar) findViewById(R.id.seekBarRecordDuration);
			int duration = ActionRecord.durationOptions[durationSeek.getProgress()];
			actionData = ActionRecord.RecordType.FixedDuration.name() + ":" + duration;
		}
		
        return actionData;
    }

    @Override public void setAction( Action action ) {
        ActionRecord actionRecord = (ActionRecord)action;
        if( ActionRecord.RecordType.Toggle == actionRecord.getRecordType() ) {
			RadioButton recordRadioBtn = (RadioButton) findViewById(R.id.radioRecordToggle);
			recordRadioBtn.setChecked(true);
		}
		else if( ActionRecord.RecordType.FixedDuration == actionRecord.getRecordType() ) {
			// Checking the button first triggers RecordOptionListener, and the later setProgress
			// triggers DurationSeekListener, so the label ends up showing the stored duration.
			RadioButton recordRadioBtn = (RadioButton) findViewById(R.id.radioRecordFixedDuration);
			recordRadioBtn.setChecked(true);
			
			int duration = actionRecord.getDuration();
			SeekBar durationSeek = (SeekBar) findViewById(R.id.seekBarRecordDuration);
			// A duration not found in durationOptions leaves the seek bar where it was.
			for( int i=0; i < ActionRecord.durationOptions.length; ++i ) {
				if( duration == ActionRecord.durationOptions[i] ) {
					durationSeek.setProgress(i);
					break;
				}
			}
		}
    }

}
