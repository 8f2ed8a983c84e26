/*
 * Opens a detail screen for a packet tapped in UserDivideList. The list's tag picks the item type:
 * 0 means sent packets (UserDivideSend) and 1 means received ones (UserDivideGet). Expired packets
 * and packets with no current count do nothing. Type "0" opens PacketDetail_Full with the
 * parcelable item, and a partly filled packet opens PacketDetail_NotFull by id.
 */
package com.lanterel.activity.packet;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanterel.activity.model.UserDivideGet;
import com.lanterel.activity.model.UserDivideSend;

class DivideItemClickListener implements AdapterView.OnItemClickListener {

	final UserDivideList list;

	DivideItemClickListener(UserDivideList l) {
		list = l;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// UserDivideList sets the tag on every tab change, and it must match the adapter in use or
		// the cast below fails.
		if (((Integer) list.listView.getTag()) == 0) {
			UserDivideSend divideSend = (UserDivideSend) adapter.getItemAtPosition(position);
			// 判断过期
			if (divideSend.expireTime < System.currentTimeMillis() / 1000L) {
				return;
			}
			if (divideSend.divideType.equals("0")) {
				Intent intent = new Intent(list, PacketDetail_Full.class);
				intent.putExtra("divide", divideSend);
				intent.putExtra("divide_type", "send");
				list.startActivity(intent);
			} else {
				if (divideSend.currentCount == 0) {
					return;
				}
				// A packet whose current count has reached its total, for example 5 of 5, falls
				// through and opens nothing.
				if (divideSend.currentCount < divideSend.totalCount) {
					Intent intent = new Intent(list, PacketDetail_NotFull.class);
					intent.putExtra("divide_id", divideSend.divideId);
					// 1：显示分享区域
					intent.putExtra("types", 1);
					list.startActivity(intent);
				}
			}
		} else if (((Integer) list.listView.getTag()) == 1) {
			UserDivideGet divideGet = (UserDivideGet) adapter.getItemAtPosition(position);
			// 判断过期
			if (divideGet.divide.expireTime < System.currentTimeMillis() / 1000L) {
				return;
			}
			if (divideGet.divide.divideType.equals("0")) {
				Intent intent = new Intent(list, PacketDetail_Full.class);
				intent.putExtra("divide", divideGet);
				intent.putExtra("divide_type", "get");
				list.startActivity(intent);
			} else {
				if (divideGet.divide.currentCount == 0) {
					return;
				}
				if (divideGet.divide.currentCount < divideGet.divide.totalCount) {
					Intent intent = new Intent(list, PacketDetail_NotFull.class);
					// The id comes from the received item itself, while type, counts and expiry
					// come from its nested divide.
					intent.putExtra("divide_id", divideGet.divideId);
					intent.putExtra("types", 1);
					list.startActivity(intent);
				}
			}
		}
	}
}
