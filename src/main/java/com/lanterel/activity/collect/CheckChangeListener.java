/*
 * Records each checkbox change into the static CollectListAdapter.checkedStates map under the row
 * position given at construction. The stored adapter reference is not read here.
 */
package com.lanterel.activity.collect;

import android.widget.CompoundButton;

/**
 * 当checkBox状态改变时，记录对应位置的选中状态
 */
class CheckChangeListener implements CompoundButton.OnCheckedChangeListener{
	
    private final int position;
    final CollectListAdapter adapter;

	CheckChangeListener(CollectListAdapter adapter, int position){
    	this.adapter = adapter;
        this.position = position;
    } 

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		CollectListAdapter.checkedStates.put(position, isChecked); 
	}  

}
