/*
 * Renders ShopWifi items as rows that show the ssid, adding the R.string.wifi_is_bound text when
 * the network is bound to a shop. Rows are recycled through a WifiViewHolder stored as each row's
 * tag.
 */
package com.lanterel.activity.index.wifi;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanterel.activity.model.ShopWifi;
import com.cytadex.woxiang.R;

import java.util.List;

public class WifiListAdapter extends ArrayAdapter {

	private Context context;
	private int layoutId;

	public WifiListAdapter(Context context, int textViewResourceId,
			List objects) {
		super(context, textViewResourceId, objects);
		this.layoutId = textViewResourceId;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WifiViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, layoutId, null);
			holder = new WifiViewHolder(this);
			holder.ssidView = (TextView) convertView.findViewById(R.id.ssid);
			convertView.setTag(holder);
		} else {
			holder = (WifiViewHolder) convertView.getTag();
		}
		ShopWifi wifi = (ShopWifi) getItem(position);
		// A null, empty or "0" bindEshopId counts as unbound, so "0" shows just the ssid. A value
		// such as "12" shows the ssid followed by the bound text.
		if (TextUtils.isEmpty(wifi.bindEshopId)
				|| wifi.bindEshopId.equals("0")) {
			holder.ssidView.setText(wifi.ssid);
		} else {
			holder.ssidView.setText(wifi.ssid + context.getString(R.string.wifi_is_bound));
		}
		return convertView;
	}

}
