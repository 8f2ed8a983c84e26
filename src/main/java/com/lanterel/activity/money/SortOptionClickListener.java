/*
 * Handles a tap on a sort option; views is the option array the popup built, in sortLabels' order.
 * selectSort must run first, since it sets the sortIndex that picks the label written to the sort
 * text, and then the popup closes.
 */
package com.lanterel.activity.money;

import android.view.View;
import android.widget.TextView;

import com.cytadex.woxiang.R;

class SortOptionClickListener implements View.OnClickListener {
	
	final FilterClickListener parent;

	SortOptionClickListener(FilterClickListener p, View[] vs) {
		this.parent = p;
		this.views = vs;
	}
			
	private final View[] views;
	
	@Override
	public void onClick(View v) {
		parent.fragment.selectSort(this.views, v);
		
		((TextView)parent.fragment.findView(R.id.earn_money_sort_textView)).setText(parent.fragment.sortLabels[parent.fragment.sortIndex]);
		
		parent.fragment.sortPopup.dismiss();
	}
}
