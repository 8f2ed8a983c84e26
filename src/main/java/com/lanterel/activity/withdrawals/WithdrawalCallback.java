/*
 * Handles the withdrawal reply. A true status while the activity is still alive yields the JSON
 * and a non-cancelable success dialog, whose OK finishes the screen through FinishClickListener.
 * Otherwise the server's msg text, or null, is passed on for AppUtils.showMessage.
 */
package com.lanterel.activity.withdrawals;

import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.cytadex.woxiang.R;
import com.cytadex.woxiang.view.ConfirmAlertDialog;

import org.json.JSONObject;

class WithdrawalCallback implements ResponseCallback {
    final SubmitClickListener parent;

    WithdrawalCallback(SubmitClickListener parent) {
        this.parent = parent;
    }

    @Override
    public Object parse(String result) {
        try {
            JSONObject json = new JSONObject(result);
            boolean status = json.optBoolean("status");
            // On a finishing activity a successful reply takes the msg path instead, so no dialog
            // is built on a closing screen.
            if (status && !parent.activity.isFinishing())
                return json;
            if (json.has("msg"))
                return json.optString("msg");
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void onSuccess(Object data) {
        if (AppUtils.showMessage(parent.activity, data))
            return;
        if (data instanceof JSONObject) {
            ConfirmAlertDialog dialog = new ConfirmAlertDialog(parent.activity);
            dialog.setMessageResource(R.string.withdrawals_success);
            FinishClickListener listener = new FinishClickListener(this);
            dialog.setCancelable(false);
            dialog.setOkListener(listener);
            dialog.show();
        }
    }

    @Override
    public void onError(Throwable error) {
    }
}
