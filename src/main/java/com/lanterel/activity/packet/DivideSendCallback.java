/*
 * Handles the response that loads one sent packet for PacketDetail_Full when that screen is opened
 * by id. parse stores the parsed UserDivideSend in the screen's divideSend field and returns it.
 * It returns null when status is false, "divide" is absent or parsing fails. onSuccess binds the
 * views only when the result is a UserDivideSend.
 */
package com.lanterel.activity.packet;

import com.lanterel.activity.model.UserDivideSend;
import com.lanterel.activity.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class DivideSendCallback implements ResponseCallback {
	final PacketDetail_Full detail;

	DivideSendCallback(PacketDetail_Full d) {
		detail = d;
	}

	@Override
	public Object parse(final String json) {
		UserDivideSend sendRet = null;
		try {
			JSONObject object = new JSONObject(json);
			boolean success = object.optBoolean("status");
			if (success) {
				object = object.optJSONObject("data");
				object = object.optJSONObject("divide");
				if(object != null){
					detail.divideSend = new UserDivideSend();
					detail.divideSend.parseJson(object);
					sendRet = detail.divideSend;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return sendRet;
	}

	@Override
	public void onSuccess(Object result) {
		if (result instanceof UserDivideSend) {
			detail.bindSendDivide();
		}
	}

	@Override
	public void onError(Throwable ex) {
	}
}
