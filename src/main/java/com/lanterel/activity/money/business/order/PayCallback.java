/*
 * Handles the reply to the pay request started by PayClickListener. A successful reply shows a
 * success toast, moves the confirm activity to the purchase-success step and reloads the user
 * info. A failure message from the server is shown as a toast.
 */
package com.lanterel.activity.money.business.order;

import android.widget.Toast;

import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.net.ResponseCallback;
import com.cytadex.woxiang.R;

import org.json.JSONObject;

class PayCallback implements ResponseCallback {
    final PayClickListener clickListener;

    PayCallback(PayClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public Object parse(String s) {
        Object o = null;
        try {
            JSONObject json = new JSONObject(s);
            // The result type signals the outcome: the whole JSONObject when status is true, the
            // "msg" string on failure, and null otherwise.
            if(json.optBoolean("status")){
                return json;
            }
            if(json.has("msg")){
                return json.optString("msg");
            }
        }catch (Exception e){
            if(e!=null){
                e.printStackTrace();
            }
        }
        return o;
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onSuccess(Object obj) {
        // A null result, from unparsable JSON or a reply with no status and no msg, shows nothing.
        if (obj != null) {
            if ((obj instanceof JSONObject)) {
                Toast.makeText(clickListener.activity, clickListener.activity.getString(R.string.pay_success), Toast.LENGTH_SHORT).show();
                clickListener.activity.goToBuySuccess();
                // The user info is reloaded through the IndexActivity instance, presumably so the
                // changed balance reaches the main screen.
                IndexActivity.getInstance().loadUserInfo(null);
            } else
            if ((obj instanceof String))
                Toast.makeText(clickListener.activity, (String) obj, Toast.LENGTH_SHORT).show();
        }
    }
}
