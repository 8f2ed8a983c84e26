/*
 * Builds each row of the received-packet list from a UserDivideGet. It inflates the row layout
 * once, keeps its child views in a DivideGetHolder stored as the view's tag, and on every call
 * fills the price, status and avatar from the item at that position. A custom typeface is loaded
 * from the assets once, in the constructor, and applied to each row's logo text.
 */
package com.lanterel.activity.packet;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanterel.activity.model.UserDivideGet;
import com.lanterel.activity.util.AppUtils;
import com.lanterel.common.AppSession;
import com.cytadex.woxiang.R;

import java.util.List;

/*
 * 我收到的红包列表的adapter
 */
public class DivideGetAdapter extends ArrayAdapter {
	private Context context;
	private int layoutId;
	private Typeface typeface;

	public DivideGetAdapter(Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		layoutId = textViewResourceId;
		// Loaded once per adapter so that getView does not read the asset file for every row.
		typeface = Typeface.createFromAsset(context.getAssets(), "slfont.ttf");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DivideGetHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, layoutId, null);
			holder = new DivideGetHolder(this);
			holder.logoView = (TextView) convertView.findViewById(R.id.divide_logo);
			holder.priceView = (TextView) convertView.findViewById(R.id.divide_price);
			holder.statusView = (TextView) convertView.findViewById(R.id.divide_status);
			holder.sourceView = (TextView) convertView.findViewById(R.id.packet_source);
			holder.dateView = (TextView) convertView.findViewById(R.id.invalid_date);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
			convertView.setTag(holder);
		} else {
			holder = (DivideGetHolder) convertView.getTag();
		}
		UserDivideGet item = (UserDivideGet) getItem(position);
		// Source and date views are hidden in every row of this list.
		holder.sourceView.setVisibility(View.GONE);
		holder.dateView.setVisibility(View.GONE);
		holder.logoView.setTypeface(typeface);
		holder.priceView.setText(item.money + "元");

		// expireTime is in seconds, so the millisecond clock is divided by 1000. The first
		// matching case wins: an expired packet, type "0" or a current count of zero hides the
		// status, and a partly filled packet such as 2 of 5 shows the invite text.
		if (item.divide.expireTime < (System.currentTimeMillis() / 1000L)) {
			holder.statusView.setVisibility(View.GONE);
		} else if (item.divide.divideType.equals("0")) {
			holder.statusView.setVisibility(View.GONE);
		} else if (item.divide.currentCount == 0) {
			holder.statusView.setVisibility(View.GONE);
		} else if (item.divide.currentCount < item.divide.totalCount) {
			holder.statusView.setVisibility(View.VISIBLE);
			holder.statusView.setText("一起来玩");
		}

		// The avatar URL comes from the logged-in user's session JSON under key "105", not from
		// the item, so every row shows the same image.
		String url = AppSession.LoginManager.json.optJSONObject("avatar_url").optString("105");
		if (url != null) {
			AppUtils.loadCachedImage(url, holder.avatarView);
		}

		return convertView;
	}
}
