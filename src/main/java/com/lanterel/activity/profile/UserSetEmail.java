/*
 * submitEmail checks the email and then the password, showing one message for the first failure.
 * Only when both pass does it call "set_email" with both values; SetEmailCallback receives the
 * reply.
 */
package com.lanterel.activity.profile;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.net.HttpUtil;
import com.cytadex.woxiang.R;

/**
 * Binds an email address to the account; the login password confirms the change.
 */
public class UserSetEmail extends BaseActivity {
    private EditText emailInput;
    private EditText passwordInput;

    private void submitEmail() {
        // The email is trimmed before Patterns.EMAIL_ADDRESS checks it, but the password is sent
        // exactly as typed.
        String email = emailInput.getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showMessage(R.string.email_request);
        } else {
            String password = passwordInput.getText().toString();
            // At least 6 characters are needed, as on the sign-up screen.
            if (password.length() < 6) {
                showMessage(R.string.password_too_short);
            } else {
                HttpUtil.callApi(this, true, new SetEmailCallback(this), "set_email", email, password);
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the submit id is handled; other ids reach only BaseActivity.onClick.
        switch (view.getId()) {
        case R.id.submit:
            submitEmail();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_email);
        ((TextView)findViewById(R.id.title_name)).setText(R.string.user_bind_email);
        emailInput = (EditText)findViewById(R.id.editText_email);
        passwordInput = (EditText)findViewById(R.id.editText_password);
    }
}
