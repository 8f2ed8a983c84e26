/*
 * Handles the reply to claiming the shop's packet. parse maps a true status to Boolean true,
 * otherwise to the msg text or to null. On true, onSuccess shows a success toast and records the
 * claim in activity.prefs.
 */
package com.lanterel.activity.money.business;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.cytadex.woxiang.R;

import org.json.JSONException;
import org.json.JSONObject;

class PacketReceiveCallback implements ResponseCallback {
	final EshopIndexActivity activity;
	PacketReceiveCallback(EshopIndexActivity activity) {
		this.activity = activity;
	}
	@Override
	public Object parse(String json) {
		try {
			JSONObject result = new JSONObject(json);
			if (result.optBoolean("status")) {
				return true;
			} else if (result.has("msg")) {
				return result.optString("msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public void onSuccess(Object data) {
		if (AppUtils.showMessage(activity, data)) {
			return;
		}
		
		if (data instanceof Boolean) {
			Toast.makeText(activity, activity.getString(R.string.get_packet_success),
					Toast.LENGTH_SHORT).show();
			SharedPreferences.Editor editor = activity.prefs.edit();

			// The key joins the user id, shop id and packet id with no separator, and 1 is stored
			// under it; e.g. user 7, shop 12 and packet 3 give the key "7123".
			editor.putInt(String.valueOf(HttpUtil.userId) + activity.shop.shopId + activity.shop.packet.id,
					1);
			editor.commit();
		}
	}

	@Override
	public void onError(Throwable ex) {
		activity.showNetError(ex);
	}
}
