/*
 * Hides the letter hint view; LetterScrollListener posts it on the activity's handler after each
 * letter touch.
 */
package com.lanterel.activity.city;

import android.view.View;

class HideHintTask implements Runnable {
	final SwitchCity activity;
	
    HideHintTask(SwitchCity activity)
    {
    	super();
        this.activity = activity;
    }
    
	@Override
	public void run() {
		activity.initialHintView.setVisibility(View.GONE);
	}
}
