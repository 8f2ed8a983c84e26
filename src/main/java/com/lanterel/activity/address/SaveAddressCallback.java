/*
 * Handles the "new_address" reply. parse returns the whole JSON object when the status is true,
 * the "msg" text when it is not, or null. When AppUtils.showMessage returns false and the result
 * is that object, onSuccess sets RESULT_OK, shows modify_address_success and finishes, so
 * AddressActivity reloads its list.
 */
package com.lanterel.activity.address;

import android.app.Activity;
import android.widget.Toast;

import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.cytadex.woxiang.R;

import org.json.JSONObject;

class SaveAddressCallback implements ResponseCallback {

	final NewAddresActivity activity;

	SaveAddressCallback(NewAddresActivity ad) {
		activity = ad;
	}

	public Object parse(String response) {

		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.optBoolean("status"))
				return jsonObject;
			if (jsonObject.has("msg"))
				return jsonObject.optString("msg");
		} catch (Exception ex ) {
			if(ex != null){
				ex.printStackTrace();
			}			
		}

		return null;
	}

	public void onSuccess(Object result) {

		if (!AppUtils.showMessage(activity, result))
			if (result instanceof JSONObject) {
				activity.setResult(Activity.RESULT_OK);
				Toast.makeText(activity, R.string.modify_address_success, Toast.LENGTH_SHORT)
						.show();
				activity.finish();
			}
	}

	public void onError(Throwable throwable) {
		activity.showNetError(throwable);
	}

}
