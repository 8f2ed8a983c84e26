/*
 * Handles the reply to a delete request. On a true status, parse returns the Address at the
 * remembered position. Otherwise it returns the server's "msg" text when present, or null. When
 * AppUtils.showMessage returns false, onSuccess removes that Address and resizes the list view.
 */
package com.lanterel.activity.address;

import com.lanterel.activity.model.Address;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;

import org.json.JSONObject;

class DeleteAddressCallback implements ResponseCallback{
	final DeleteClickListener parent;
	private final int position;
	DeleteAddressCallback(DeleteClickListener listener,int pos){
		parent = listener;
		position = pos;
	}
	public Object parse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.optBoolean("status")) {
				
				Address address = (Address)parent.activity.adapter.getItem(position);
				return address;
				
			}
			if (jsonObject.has("msg"))
				return jsonObject.optString("msg");
		} catch (Exception e) {

		}

		return null;
	}


	public void onSuccess(Object result) {
		
		if (!AppUtils.showMessage(parent.activity, result)) {

			if (result instanceof Address) {
				// ArrayAdapter.remove also takes the entry out of the activity's addresses list,
				// which backs the adapter, and refreshes the rows.
				parent.activity.adapter.remove((Address) result);
			}

			AppUtils.setListViewHeight(parent.activity.listView);
		}

	}

	public void onError(Throwable throwable) {	
		parent.activity.showNetError(throwable);
	}
	
}
