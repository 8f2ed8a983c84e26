/*
 * Holds one row's header and name TextViews, kept as the row's tag so CityAdapter.getView can skip
 * view lookups.
 */
package com.lanterel.activity.city;

import android.widget.TextView;

class CityViewHolder {
	final CityAdapter owner;
    CityViewHolder(CityAdapter adapter)
    {
    	super();
        owner = adapter;
    }

	TextView initialView;

	TextView nameView;
}
