/*
 * Screen for changing the login password while signed in. A confirm click checks that the new
 * password and its repeat match, then sends the current and new passwords to change_password, with
 * UpdatePasswordCallback handling the reply.
 */
package com.lanterel.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.net.HttpUtil;
import com.cytadex.woxiang.R;

public class UpdatePasswordActivity extends BaseActivity {
    private EditText currentPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;

    private void initViews() {
        currentPasswordEdit = (EditText) findViewById(R.id.editText_cur_password);
        newPasswordEdit = (EditText) findViewById(R.id.editText_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.editText_password_again);
    }

    private void submitChange() {
        String newPassword = newPasswordEdit.getText().toString();
        // Only equality is checked here and no length rule applies, so two empty fields match and
        // are sent.
        if (!newPassword.equals(confirmPasswordEdit.getText().toString())) {
            showMessage(R.string.password_not_same);
        } else {
            String oldPassword = currentPasswordEdit.getText().toString();
            HttpUtil.callApi(this, true, new UpdatePasswordCallback(this), "change_password", oldPassword, newPassword);
        }
    }

    @Override
    public void onClick(View view) {
        // BaseActivity's click handling runs first; only the confirm button is handled here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.button_confirm:
                submitChange();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        TextView title = (TextView) this.findViewById(R.id.title_name);
        title.setText(R.string.modify_password);
        initViews();
    }
}
