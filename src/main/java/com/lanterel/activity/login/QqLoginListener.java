/*
 * Receives the QQ login SDK's outcome: a cancel is ignored, errors are logged under
 * activity.externalLoginKey, and a completed result goes as a string to externalLogin with
 * provider "qq".
 */
package com.lanterel.activity.login;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqLoginListener implements IUiListener {
    final LoginActivity activity;

    QqLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(UiError error) {
        Log.e(activity.externalLoginKey, error.toString());
    }

    @Override
    public void onComplete(Object o) {
        activity.externalLogin("qq", o.toString());
    }
}
