/*
 * Handles the response that loads a partly filled packet for PacketDetail_NotFull. parse fills the
 * screen's sendDivide in place from "divide" and returns the claim records as a list of
 * UserDivideGet. It returns null when status is false or the JSON cannot be parsed. onSuccess then
 * appends the records and refreshes the screen.
 */
package com.lanterel.activity.packet;

import com.lanterel.activity.model.UserDivideGet;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DivideNotFullCallback implements ResponseCallback {
	final PacketDetail_NotFull detail;

	DivideNotFullCallback(PacketDetail_NotFull d) {
		detail = d;
	}

	@Override
	public Object parse(final String json) {
		try {
			JSONObject object = new JSONObject(json);
			boolean success = object.optBoolean("status");
			if (success) {
				object = object.optJSONObject("data");
				detail.sendDivide.parseJson(object.optJSONObject("divide"));
				JSONArray array = object.optJSONArray("divide_item_rs");
				ArrayList list = new ArrayList();
				for (int i = 0; i < array.length(); i++) {
					UserDivideGet divide = new UserDivideGet();
					divide.parseJson(array.optJSONObject(i));
					list.add(divide);
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onSuccess(Object result) {
		// When AppUtils.showMessage returns true, handling ends here.
		if (AppUtils.showMessage(detail, result)) {
			return;
		}

		if (result instanceof ArrayList) {
			ArrayList list = (ArrayList) result;
			// Records are appended to the same list the adapter holds, so notifyDataSetChanged
			// shows them. bindDivide runs last because its total price sums this list.
			detail.divideList.addAll(list);
			AppUtils.setListViewHeight(detail.listView);
			detail.divideAdapter.notifyDataSetChanged();
			detail.scrollView.smoothScrollTo(0, 0);
			detail.bindDivide();
		}
	}

	@Override
	public void onError(Throwable ex) {
		detail.showNetError(ex);
	}

}
