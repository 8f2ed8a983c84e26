/*
 * Runs the adapter's CityFilter with the search text after each edit. It shows the letter index
 * bar only while the full list is shown, since initialIndex holds positions in that list.
 */
package com.lanterel.activity.city;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;

class CitySearchWatcher implements TextWatcher {
	final SwitchCity activity;
	
    CitySearchWatcher(SwitchCity activity)
    {
    	super();
        this.activity = activity;
    }
    
	@Override
	public void afterTextChanged(Editable input) {

		if (activity.adapter instanceof Filterable) {
			Filter filter = activity.adapter.getFilter();
			// Null is passed for empty text, which CityFilter answers with the full source list.
			if (input == null || input.length() == 0) {
				// 清除过滤关键字
				filter.filter(null);
				activity.letterListView.setVisibility(View.VISIBLE);
			} else {
				// 使用关键字过滤数据
				filter.filter(input);
				activity.letterListView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
