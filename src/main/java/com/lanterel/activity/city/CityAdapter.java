/*
 * Feeds City rows to the city ListView from the cities field, which CityFilter replaces when a
 * search is published, so every getter reads the last published list. getView reuses rows through
 * CityViewHolder and derives each header by comparing a row with the one above it. getFilter hands
 * out one cached CityFilter.
 */
package com.lanterel.activity.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.lanterel.activity.model.City;
import com.cytadex.woxiang.R;

import java.util.List;

/**
 * Lists City items; equal cityPinyin on neighbouring rows means the same group, and only the
 * first row of a group shows its header.
 */
public class CityAdapter extends BaseAdapter implements Filterable {
	private int layoutResId;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Starts as the same list as SwitchCity.cities; after a search it may hold a filtered list
	 * instead.
	 */
	List cities;
	private CityFilter cityFilter;

	public CityAdapter(Context context, int layoutResId, List cities) {
		this.layoutResId = layoutResId;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.cities = cities;
	}

	public City getCityItem(int position) {
		return (City) cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return getCityItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder holder;
		// A null convertView means no recycled row, so one is inflated and its two TextViews are
		// cached in the tag for reuse.
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, parent, false);

			holder = new CityViewHolder(this);
			holder.initialView = (TextView) convertView.findViewById(R.id.city_initial);
			holder.nameView = (TextView) convertView.findViewById(R.id.city_name);
			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}

		City city = getCityItem(position);
		// A missing or empty name shows a fixed placeholder text instead.
		if (city.city == null || city.city.length() == 0) {
			holder.nameView.setText("定位中……");
		} else {
			holder.nameView.setText(city.city);
		}
		String currentPinyin = city.cityPinyin;
		// Row 0 is compared against a single space, so it shows a header unless its key is a
		// space.
		String previous = " ";
		if (position - 1 >= 0) {
			previous = getCityItem(position - 1).cityPinyin;
		}
		if (previous.equals(currentPinyin)) {
			holder.initialView.setVisibility(View.GONE);
		} else {
			holder.initialView.setVisibility(View.VISIBLE);
			// Keys 1 and 2 get fixed labels, and 2 is the key AreaListCallback gives hot city
			// copies; any other key is shown as it is.
			if (currentPinyin.equals("1")) {
				holder.initialView.setText("定位城市");
			} else if (currentPinyin.equals("2")) {
				holder.initialView.setText("热门城市");
			} else {
				holder.initialView.setText(currentPinyin);
			}
		}
		return convertView;
	}

	@Override
	public Filter getFilter() {
		// Built once with the list held at that first call; later calls return the same filter,
		// which keeps filtering that list.
		if (cityFilter == null) {
			cityFilter = new CityFilter(this, cities);
		}
		return cityFilter;
	}
}
