/*
 * Narrows the adapter's city list to names starting with the search text. Filter runs
 * performFiltering off the main thread and publishResults on it. sourceCities keeps the list
 * passed in, so an empty query brings the full list back.
 */
package com.lanterel.activity.city;

import android.widget.Filter;

import com.lanterel.activity.model.City;

import java.util.ArrayList;
import java.util.List;

class CityFilter extends Filter {
	final CityAdapter adapter;
	private List sourceCities;

	public CityFilter(CityAdapter adapter, List cities) {
		super();
		this.adapter = adapter;
		this.sourceCities = cities;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		// An empty query hands back the source list itself, not a copy.
		if (constraint == null || constraint.length() == 0) {
			results.values = sourceCities;
			results.count = sourceCities.size();
			return results;
		}

		List list = new ArrayList();
		for (City city : (List<City>) sourceCities) {
			if (city.city == null || city.city.length() == 0
					|| city.city.equals(null))
				continue;
			// Case-sensitive prefix test on the whole query, e.g. "Hang" keeps "Hangzhou" but not
			// "hangzhou".
			if (city.city.startsWith(constraint.toString())) {
				list.add(city);
			}
		}
		results.values = list;
		results.count = list.size();
		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		adapter.cities = (List) results.values;
		// An empty result invalidates the list rather than only refreshing it.
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}
}
