/*
 * Opens the pay-password screen from the confirm activity. It passes an extra that tells that
 * screen whether to verify by mobile or by the existing password, based on the session's
 * mobile_confirm flag.
 */
package com.lanterel.activity.money.business.order;

import android.content.Intent;
import android.view.View;

import com.lanterel.activity.login.UpdatePayPasswordActivity;
import com.lanterel.common.AppSession;

class PayPasswordClickListener implements View.OnClickListener {
    final OrderConfirmActivity activity;

    PayPasswordClickListener(OrderConfirmActivity orderConfirmActivity) {
        activity = orderConfirmActivity;
    }

    public void onClick(View view) {
        Intent intent;
        intent = new Intent(activity, UpdatePayPasswordActivity.class);

        try {
            // Only the value "1" selects mobile confirmation, and any other value selects password
            // confirmation. If reading the session value throws, the extra is left unset.
            if ("1".equals(AppSession.LoginManager.getString("mobile_confirm"))) {
                intent.putExtra("mobile_or_password_confirm", "mobile_confirm");
            } else {
                intent.putExtra("mobile_or_password_confirm", "password_confirm");
            }
        } catch (Exception e) {
            if(e!=null){
                e.printStackTrace();
            }
        }
        // The screen is started with request code 20 whether or not the extra was set, so the
        // activity can tell this result apart from others.
        activity.startActivityForResult(intent, 20);
    }
}
