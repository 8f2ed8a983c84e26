/*
 * Screen for resetting a forgotten password by phone. Requesting a code validates the phone and,
 * when shown, the picture captcha, then calls password_sms with ResetCodeCallback. Submitting
 * validates phone, code and new password, then calls find_password with ResetPasswordCallback.
 * Views and countdown are package-visible because the callbacks, CodeCountdownTask and the
 * handlers update them. An SMS content observer is registered in onCreate and unregistered in
 * onDestroy, and its messages go to observerHandler.
 */
package com.lanterel.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.receiver.SmsContentObserver;
import com.lanterel.common.AppSession;
import com.cytadex.woxiang.R;

public class ResetPasswordActivity extends BaseActivity {
    private EditText phoneEdit;
    private EditText captchaEdit;
    private EditText passwordEdit;
    EditText codeEdit;
    Button getCodeButton;
    ImageView captchaImage;
    View captchaLayout;
    private SmsContentObserver smsObserver;
    private Handler observerHandler = new ResetMessageHandler(this);
    /**
     * Seconds before another code may be requested: ResetCodeCallback sets it to 60 and
     * CodeCountdownTask lowers it from the scheduler thread.
     */
    int countdown;

    Handler countdownHandler = new ResetCountdownHandler(this);

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.editText_phone_number);
        passwordEdit = (EditText) findViewById(R.id.editText_password);
        codeEdit = (EditText) findViewById(R.id.editText_code);
        getCodeButton = (Button) findViewById(R.id.button_get_code);
        captchaImage = (ImageView) findViewById(R.id.get_captcha);
        captchaLayout = findViewById(R.id.captcha_layout);
        captchaEdit = (EditText) findViewById(R.id.editText_captcha);
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
    }

    private void sendResetCode() {
        String mobile = phoneEdit.getText().toString();
        // Only length is checked: a ten-character entry is refused, while any entry of 11 or more
        // characters is sent unchanged.
        if (mobile.length() < 11) {
            showMessage(R.string.enter_correct_phone_number);
        } else if (captchaLayout.getVisibility() != View.GONE && captchaEdit.getText().toString().length() == 0) {
            showMessage(R.string.captcha_too_short);
        } else {
            // The captcha text is sent with LoginActivity.captchaKey even when the captcha is
            // hidden, in which case it may be empty.
            HttpUtil.callApi(this, true, new ResetCodeCallback(this), "password_sms", mobile, LoginActivity.captchaKey, captchaEdit.getText().toString());
        }
    }

    private void submitReset() {
        String mobile = phoneEdit.getText().toString();
        // Checks run in order and stop at the first failure; here the phone only needs to be
        // non-empty, unlike the 11-character rule for requesting a code.
        if (mobile.length() == 0) {
            showMessage(R.string.mobile_request);
        } else {
            String code = codeEdit.getText().toString();
            if (code.length() == 0) {
                showMessage(R.string.code_request);
            } else {
                String newPassword = passwordEdit.getText().toString();
                if (newPassword.length() < 6) {
                    showMessage(R.string.password_request);
                } else {
                    HttpUtil.callApi(this, true, new ResetPasswordCallback(this), "find_password", mobile, code, newPassword);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.button_get_code:
                sendResetCode();
                break;
            case R.id.get_captcha:
                LoginActivity.showCaptchaImage(this, "password", captchaImage);
                break;
            case R.id.button_confirm:
                submitReset();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        TextView title = (TextView) this.findViewById(R.id.title_name);
        title.setText(R.string.reset_password);
        initViews();
        // The null check keeps the observer to one registration; passing true also reports changes
        // to URIs below AppSession.smsUri.
        if (smsObserver == null) {
            smsObserver = new SmsContentObserver(this, observerHandler);
            getContentResolver().registerContentObserver(AppSession.smsUri, true, smsObserver);
        }
    }

    @Override
    protected void onDestroy() {
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        super.onDestroy();
    }
}
