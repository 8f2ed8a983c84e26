/*
 * On click, hands the record id given at construction to UserBindExternal.unbind. The id is cast
 * to String at that point, so it must be a String or null.
 */
package com.lanterel.activity.profile;

import android.view.View;

class UnbindConfirmListener implements View.OnClickListener {
	final UserBindExternal activity;
	
	private final Object recordId;
	
	UnbindConfirmListener(UserBindExternal activity, Object recordId) {
		this.activity = activity;
		this.recordId = recordId;
	}

	@Override
	public void onClick(View v) {
		activity.unbind((String) recordId);
	}
}
