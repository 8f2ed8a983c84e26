/*
 * Fetches the shops that can be bound and opens the shop popup for one network. parse turns the
 * eshop_rs array into EShop objects, and onSuccess stores them in the activity's eshopList. It
 * then shows the popup for the wifiId captured at construction.
 */
package com.lanterel.activity.index.wifi;

import android.widget.Toast;

import com.lanterel.activity.model.EShop;
import com.lanterel.activity.net.ResponseCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class ShopListCallback implements ResponseCallback {

	final EShopBindWifi activity;
	private final String wifiId;

	ShopListCallback(EShopBindWifi activity, String wifiId) {
		super();
		this.activity = activity;
		this.wifiId = wifiId;
	}

	@Override
	public Object parse(String resp) {
		try {
			JSONObject json = new JSONObject(resp);
			boolean status = json.optBoolean("status");
			if (status) {
				JSONArray array = json.optJSONObject("data").optJSONArray(
						"eshop_rs");
				if (array == null || array.length() == 0) {
					return null;
				}
				ArrayList<EShop> shopList = new ArrayList<EShop>();
				for (int i = 0; i < array.length(); i++) {
					EShop shop = new EShop();
					shop.parseJson(array.getJSONObject(i));
					shopList.add(shop);
				}
				return shopList;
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
		// Null covers an empty eshop_rs array, a missing data object and any parse exception; for
		// example, one non-object element makes getJSONObject throw. All of these show the no-shop
		// toast.
		if (result == null) {
			Toast.makeText(activity, "暂无可绑定店铺，请先创建店铺",
					Toast.LENGTH_SHORT).show();
			return;
		} else if (result instanceof String) {
			return;
		} else if (result instanceof ArrayList<?>) {
			@SuppressWarnings("unchecked")
			ArrayList<EShop> shopList = (ArrayList<EShop>) result;
			// Cached in eshopList so later taps skip the request.
			activity.eshopList.addAll(shopList);
			activity.showShopPopup(wifiId, shopList);
		}
	}

	@Override
	public void onError(Throwable error) {

	}

}
