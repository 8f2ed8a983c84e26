/*
 * Handles the reply to order submission. On success parse stores the new UserOrder on the
 * activity, sets a global confirmation flag and builds the intent for OrderConfirmActivity, and
 * onSuccess starts that activity. A failure message from the server is shown instead.
 */
package com.lanterel.activity.money.business.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lanterel.activity.model.UserOrder;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.lanterel.common.AppState;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitCallback implements ResponseCallback {
    final OrderSubmitActivity activity;

    SubmitCallback(OrderSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object parse(String s) {
        Log.i("abcdefg", s);
        try {
            JSONObject json = new JSONObject(s);
            // A false status returns the server's msg, which showMessage later displays.
            if(!json.optBoolean("status")){
               return json.optString("msg");
            }
            JSONObject data = json.optJSONObject("data");
            JSONObject orderJson = data.optJSONObject("order_rs");
            activity.order = new UserOrder();
            // The parsed order is stored on the activity before the intent is built, because the
            // bundle reads it from there.
            activity.order.parseJson(orderJson);
        }catch(JSONException e) {
            e.printStackTrace();
            return null;
        }
        // AppState.postConfirmed is set only after the order parsed successfully.
        AppState.postConfirmed = true;
        Intent intent = new Intent(activity, OrderConfirmActivity.class);
        Bundle bundle = new Bundle();
        // The confirm screen receives both the order and the goods as Parcelables under fixed
        // keys.
        bundle.putParcelable("user_order", activity.order);
        bundle.putParcelable("goods_detail", activity.goods);
        intent.putExtras(bundle);
       return intent;
    }

    @Override
    public void onError(Throwable throwable) {
        Log.i("abcdefg", throwable.toString());
    }

    @Override
    public void onSuccess(Object obj) {
        if (!AppUtils.showMessage(activity, obj)) {
            Intent intent = (Intent)obj;
            // The confirm screen is started with request code 16.
            activity.startActivityForResult(intent, 16);
        }
    }
}
