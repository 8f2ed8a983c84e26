/*
 * A screen that binds a phone number to the account. The first step sends an SMS code through
 * "set_mobile_sms", passing the phone number, LoginActivity.captchaKey and the picture captcha.
 * The second step submits the phone number, the SMS code and the password to "set_mobile". Each
 * step is checked on the client first, and a failed check shows a message instead of calling the
 * API. Fields shared with the helpers are package-private: the phone watcher, the countdown
 * handler and the callbacks all receive this activity.
 */
package com.lanterel.activity.profile;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.login.LoginActivity;
import com.lanterel.activity.net.HttpUtil;
import com.cytadex.woxiang.R;

public class UserSetMobile extends BaseActivity {
    private EditText passwordInput;
    private EditText codeInput;
    private EditText picCodeInput;
    EditText phoneInput;
    Button getCodeButton;
    View picCodeLayout;
    ImageView picCodeImage;
    /**
     * The package-private fields below can be reached by the helper classes that are built with
     * this activity.
     */
    int countdown;
    String scene = "setting_mobile";
    Handler handler = new CountdownHandler(this);

    public UserSetMobile() {
    }

	private void initViews() {
        phoneInput = (EditText)findViewById(R.id.editText_phone_number);
        passwordInput = (EditText)findViewById(R.id.editText_password);
        codeInput = (EditText)findViewById(R.id.editText_code);
        getCodeButton = (Button)findViewById(R.id.button_get_code);
        // PhoneTextWatcher gets this activity, so it can reach the package-private fields above.
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
        picCodeLayout = findViewById(R.id.pic_code_layout);
        picCodeInput = (EditText)findViewById(R.id.editText_pic_code);
        picCodeImage = (ImageView)findViewById(R.id.get_pic_code);
    }
	
    private void requestSmsCode() {
        String phone = phoneInput.getText().toString();
        // An SMS request needs exactly 11 characters, so 10 or 12 digits are rejected.
        if (phone.length() != 11) {
            showMessage(R.string.enter_correct_phone_number);
        } else if (picCodeLayout.getVisibility() != View.GONE && 
                picCodeInput.getText().toString().length() == 0) {
            showMessage(R.string.captcha_too_short);
        } else {
            HttpUtil.callApi(this, true, new SendCodeCallback(this), 
                    "set_mobile_sms", phone, LoginActivity.captchaKey, 
                    picCodeInput.getText().toString());
        }
    }

    private void submitBind() {
        String phone = phoneInput.getText().toString();
        // Checks run in this order: phone length of at least 11, password of at least 6
        // characters, then a non-empty code. Only the first failure is shown.
        if (phone.length() < 11) {
            showMessage(R.string.enter_correct_phone_number);
        } else {
            String password = passwordInput.getText().toString();
            if (password.length() < 6) {
                showMessage(R.string.password_too_short);
            } else {
                String code = codeInput.getText().toString();
                if (code.length() == 0) {
                    showMessage(R.string.code_request);
                } else {
                    HttpUtil.callApi(this, true, 
                            new SetMobileCallback(this), "set_mobile", phone, 
                            code, password);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_back:
            finish();
            break;

        case R.id.button_get_code:
            requestSmsCode();
            break;

        case R.id.submit:
            submitBind();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_mobile);
        ((TextView)findViewById(R.id.title_name)).setText(R.string.user_bind_mobile);
        initViews();
    }
}
