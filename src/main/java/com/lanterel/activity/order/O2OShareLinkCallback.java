/*
 * Fetches the share link for the O2O order's goods. parse stores data.wap_share_link in
 * activity.order.goods.shareUrl and returns the root, so showShareDialog, called from onSuccess,
 * runs after the field is set. A false status gives the msg string, and a missing order, goods or
 * data makes parse return null.
 */
package com.lanterel.activity.order;

import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import org.json.JSONObject;

class O2OShareLinkCallback implements ResponseCallback {
	
	final O2OOrderDetailActivity activity;
	
	O2OShareLinkCallback(O2OOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object parse(String json) {
		try {
			JSONObject root = new JSONObject(json);
			if (root.optBoolean("status")) {
				JSONObject data = root.optJSONObject("data");
				this.activity.order.goods.shareUrl = data.optString("wap_share_link");
				return root;
			} else {
				if (root.has("msg")) {
					return root.optString("msg");
				}
			}
		} catch (Exception e) {}
		return null;
	}

	@Override
	public void onSuccess(Object data) {
		if (AppUtils.showMessage(this.activity, data)) {
			
		} else {
			if (data instanceof JSONObject) {
				this.activity.showShareDialog();
			}
		}
	}

	@Override
	public void onError(Throwable e) {}
}
