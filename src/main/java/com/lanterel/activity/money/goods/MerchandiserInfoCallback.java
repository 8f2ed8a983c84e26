/*
 * Loads the merchandiser shown on GoodsDetailActivity. parse builds a Merchandisers from
 * data.merchandiser_rs, stores it in activity.merchandiser and returns it. It returns null on a
 * false status or any exception. onSuccess displays the result unless AppUtils.showMessage handled
 * it, and network errors go to the activity's showNetError.
 */
package com.lanterel.activity.money.goods;

import com.lanterel.activity.model.Merchandisers;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import org.json.JSONObject;

class MerchandiserInfoCallback implements ResponseCallback {
	final GoodsDetailActivity activity;

	MerchandiserInfoCallback(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object obj) {
		// The instanceof check lets a null result through to no display. showMerchandiser reads
		// the activity field, which parse set to this same object.
		if (!AppUtils.showMessage(activity, obj) && obj instanceof Merchandisers) {
			activity.showMerchandiser(activity.merchandiser);
		}
	}

	@Override
	public Object parse(String response) {
		JSONObject json = null;
		try {
			json = new JSONObject(response);
			if (json.optBoolean("status")) {
				JSONObject data = json.optJSONObject("data");
				JSONObject  merchandiserRs = data.optJSONObject("merchandiser_rs");
				// Stored on the activity before returning, so openMerchandiserPage and
				// startConversation later use this object.
				activity.merchandiser  = new Merchandisers();
				activity.merchandiser.parseJson(merchandiserRs);
				return activity.merchandiser;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onError(Throwable e) {
		activity.showNetError(e);
	}
}
