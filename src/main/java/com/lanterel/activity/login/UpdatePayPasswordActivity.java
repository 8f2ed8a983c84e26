/*
 * Screen for setting the pay password in one of two modes, picked by the starting intent. One mode
 * uses an SMS code requested through setting_pay_password_code; the other takes the login password
 * typed into the same field. Submission requires the two pay passwords to match and be six digits,
 * then sends the code field and the password to setting_pay_password. The get-code button, code
 * field and countdown are package-visible so PayCodeCallback, the countdown task and both handlers
 * can update them. An SMS observer feeds codes into the field through messageHandler.
 */
package com.lanterel.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.receiver.SmsContentObserver;
import com.lanterel.common.AppSession;
import com.cytadex.woxiang.R;

public class UpdatePayPasswordActivity extends BaseActivity {
    EditText codeEdit;
    private EditText payPasswordEdit;
    private EditText payPasswordAgainEdit;
    Button getCodeButton;
    int countdown;
    private SmsContentObserver smsObserver;
    private Handler messageHandler = new PayPasswordMessageHandler(this);
    Handler countdownHandler = new CountdownMessageHandler(this);

    private void initViews() {
        ((TextView) this.findViewById(R.id.title_name)).setText(getString(R.string.set_pay_password));
        codeEdit = (EditText) findViewById(R.id.editText_code);
        payPasswordEdit = (EditText) findViewById(R.id.editText_pay_password);
        payPasswordAgainEdit = (EditText) findViewById(R.id.editText_pay_password_again);
        getCodeButton = (Button) findViewById(R.id.button_get_code);
    }

    private void requestPayCode() {
        // No phone number or captcha is sent; the reply goes to PayCodeCallback, which starts the
        // countdown.
        HttpUtil.callApi(this, true, new PayCodeCallback(this), "setting_pay_password_code");
    }

    private void submitPayPassword() {
        String payPassword = payPasswordEdit.getText().toString();
        String code = codeEdit.getText().toString();
        String surePayPassword = payPasswordAgainEdit.getText().toString();
        if (!payPassword.equals(surePayPassword)) {
            showMessage(getString(R.string.password_not_same));
        } else if (payPassword.length() == 6 && payPassword.matches("\\d{6}")) {
            // The code field's text is sent whichever mode is active, so in password-confirm mode
            // it carries the login password.
            HttpUtil.callApi(this, false, new SetPayPasswordCallback(this), "setting_pay_password", code, payPassword);
        } else {
            showMessage(getString(R.string.pay_password_six_num));
        }
    }

    @Override
    public void onClick(View view) {
        // BaseActivity's onClick is not called here, so the back button is handled in this switch.
        switch (view.getId()) {
            case R.id.button_get_code:
                requestPayCode();
                break;
            case R.id.set_pay_password_btn:
                submitPayPassword();
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_password_);
        initViews();
        if (smsObserver == null) {
            smsObserver = new SmsContentObserver(this, messageHandler);
            getContentResolver().registerContentObserver(AppSession.smsUri, true, smsObserver);
        }
        Intent intent = getIntent();
        // The intent must carry this extra: without it, getStringExtra returns null and this call
        // throws.
        if (intent.getStringExtra("mobile_or_password_confirm").equals("password_confirm")) {
            getCodeButton.setVisibility(View.GONE);
            codeEdit.setHint(getString(R.string.input_login_password));
            codeEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            getCodeButton.setVisibility(View.VISIBLE);
            codeEdit.setHint(getString(R.string.input_code_num));
            codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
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
