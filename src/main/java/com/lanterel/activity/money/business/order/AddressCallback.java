/*
 * Handles the reply to an address lookup for the order-submit screen. parse reads the JSON into an
 * Address and stores its id on the activity. onSuccess then shows either the saved-address panel
 * or the add-address panel, depending on whether parse produced an address.
 */
package com.lanterel.activity.money.business.order;

import android.util.Log;
import android.view.View;

import com.lanterel.activity.model.Address;
import com.lanterel.activity.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class AddressCallback implements ResponseCallback {
    final OrderSubmitActivity activity;

    AddressCallback(OrderSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object parse(String s) {
        // Stays null when the reply has no "data" key or the JSON cannot be parsed, and onSuccess
        // treats null as "no saved address".
        Object obj = null;
        Log.i("abcdefg", s);
        try {
            JSONObject json = new JSONObject(s);
            if (json.has("data")) {
                JSONObject data = json.optJSONObject("data");
                JSONObject addr = data.optJSONObject("addr");
                Address address = new Address();
                address.parseJson(addr);
                // The address id is written to the activity during parsing, before onSuccess runs,
                // so the id is set even before the views update.
                activity.addressId = address.id;
                return address;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public void onError(Throwable throwable) {
        Log.i("abcdefg", throwable.toString());
    }

    @Override
    public void onSuccess(Object obj) {
        // A null result hides the saved-address panel and shows the add-address panel instead.
        if (obj == null) {
            activity.haveAddressView.setVisibility(View.GONE);
            activity.newAddressView.setVisibility(View.VISIBLE);
        } else {
            activity.newAddressView.setVisibility(View.GONE);
            activity.haveAddressView.setVisibility(View.VISIBLE);
            Address address = (Address)obj;
            activity.addressNameText.setText(address.name);
            activity.addressPhoneText.setText(address.phone);
            // The address parts are joined directly with no separators, in the order province,
            // city, district, street, detail.
            activity.addressDetailText.setText((new StringBuilder(String.valueOf(address.province))).append(address.city).append(address.district).append(address.street).append(address.detail).toString());
        }
    }
}
