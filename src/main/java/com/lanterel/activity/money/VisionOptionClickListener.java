/*
 * Handles a tap on a vision option: selectVision updates visionIndex, the highlight and the label,
 * then the open popup is closed.
 */
package com.lanterel.activity.money;

import android.view.View;

class VisionOptionClickListener implements View.OnClickListener {
	
	final FilterClickListener parent;

	VisionOptionClickListener(FilterClickListener p, View[] vs) {
		this.parent = p;
		this.views = vs;
	}
			
	private final View[] views;
	
	@Override
	public void onClick(View v) {
		parent.fragment.selectVision(this.views, v);
		parent.fragment.sortPopup.dismiss();
	}
}
