/*
 * Renders the claim records in PacketDetail_NotFull, one UserDivideGet per row: user name, claim
 * time, amount and avatar. Rows are inflated once and their views kept in a DivideRecordHolder set
 * as the tag, so recycled rows skip the lookups.
 */
package com.lanterel.activity.packet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanterel.activity.model.UserDivideGet;
import com.lanterel.activity.util.AppUtils;
import com.cytadex.woxiang.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DivideRecordAdapter extends ArrayAdapter {
	private Context context;
	private int layoutId;

	public DivideRecordAdapter(Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		layoutId = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DivideRecordHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, layoutId, null);
			holder = new DivideRecordHolder(this);
			holder.userView = (TextView) convertView.findViewById(R.id.user);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.moneyView = (TextView) convertView.findViewById(R.id.money);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
			convertView.setTag(holder);
		} else {
			holder = (DivideRecordHolder) convertView.getTag();
		}
		UserDivideGet item = (UserDivideGet) getItem(position);
		// The pattern has no year, and a new formatter is made for each row.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
		holder.userView.setText(item.username);
		// addTime is in seconds; multiplying by 1000L gives milliseconds in long arithmetic, so 90
		// becomes 90000.
		holder.timeView.setText(format.format(new Date(item.addTime * 1000L)));
		holder.moneyView.setText(item.money + "元");
		// Unlike DivideGetAdapter, the avatar comes from the item's own URL map; if the key is
		// missing, no image is loaded.
		String url = (String) item.avatarUrls.get("105");
		if (url != null) {
			AppUtils.loadCachedImage(url, holder.avatarView);
		}

		return convertView;
	}

}
