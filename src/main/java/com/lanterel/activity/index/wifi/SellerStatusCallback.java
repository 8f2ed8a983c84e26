/*
 * Decides whether BoundWifiList shows or hides the seller login, using two flags in the data
 * object of a status reply.
 */
package com.lanterel.activity.index.wifi;

import org.json.JSONObject;

import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

/*
 * 检查商家是否登录
 */
class SellerStatusCallback implements ResponseCallback {

	final BoundWifiList activity;

	SellerStatusCallback(BoundWifiList activity) {
		super();
		this.activity = activity;
	}

	@Override
	public Object parse(String resp) {
		try {
			JSONObject json = new JSONObject(resp);
			boolean status = json.optBoolean("status");
			if (status) {
				// A successful reply without a data object yields null, so onSuccess neither shows
				// nor hides the login.
				return json.optJSONObject("data");
			} else if (json.has("msg")) {
				return json.optString("msg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onSuccess(Object result) {
		if (AppUtils.showMessage(activity, result)) {
			return;
		}
		if (result instanceof JSONObject) {
			JSONObject json = (JSONObject) result;
			// Missing flags read as false. For example, is_seller_password true with
			// is_seller_login false shows the login; a false password flag hides it whatever the
			// login flag says; both true hide it.
			boolean isSellerPassword = json.optBoolean("is_seller_password");
			boolean isLogin = json.optBoolean("is_seller_login");
			if (isSellerPassword && !isLogin) {
				// 已设置商家密码但尚未登录
				activity.showSellerLogin(true);
			} else {
				activity.showSellerLogin(false);
			}
		}
	}

	@Override
	public void onError(Throwable error) {

	}

}
