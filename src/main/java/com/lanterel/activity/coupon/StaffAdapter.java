/*
 * Binds staff entries to list rows and reuses recycled row views through a holder stored in each
 * row's tag.
 */
package com.lanterel.activity.coupon;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanterel.activity.model.UserStaff;
import com.cytadex.woxiang.R;

import java.util.List;

public class StaffAdapter extends ArrayAdapter {

	private Context context;
	private int layoutResource;
	private Typeface typeface;
	
	public StaffAdapter(Context context, int resource, List objects) {
		super(context, resource, objects);
		this.context = context;
		layoutResource = resource;
		typeface = Typeface.createFromAsset(context.getAssets(), "slfont.ttf");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StaffViewHolder holder;
		// New rows inflate the layout once and cache their three text views. Recycled rows take
		// the cached holder instead of searching again.
		if (null == convertView) {
			convertView = View.inflate(context, layoutResource, null);
			holder = new StaffViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.eshop_name);
			holder.qrcodeView = (TextView) convertView.findViewById(R.id.qrcode);
			holder.shareView = (TextView) convertView.findViewById(R.id.share);
			convertView.setTag(holder);
		} else {
			holder = (StaffViewHolder) convertView.getTag();
		}
		UserStaff staff = (UserStaff) getItem(position);
		// An entry without an eshop shows an empty name and clears the name view's tag, so a
		// recycled row keeps no stale shop id.
		holder.nameView.setText(null == staff.eshop ? "" : staff.eshop.name);
		holder.nameView.setTag(null == staff.eshop ? null : staff.eshop.shopId);
		// The share link goes on both the QR view and the share view, so either view's tag gives
		// that row's link.
		holder.qrcodeView.setTag(staff.shareLink);
		holder.shareView.setTag(staff.shareLink);
		return convertView;
	}
}
