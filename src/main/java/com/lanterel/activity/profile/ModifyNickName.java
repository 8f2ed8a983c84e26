/*
 * A screen for changing the user's display name. When the submit button is pressed and the field
 * is not empty, the text is sent to the "setting_show_name" API. ModifyNickNameCallback handles
 * the reply and reads nickNameInput again to return the new name to the caller.
 */
package com.lanterel.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanterel.activity.net.HttpUtil;
import com.cytadex.woxiang.R;

public class ModifyNickName extends com.lanterel.activity.BaseActivity {
    /**
     * Package-private so that ModifyNickNameCallback can read the entered name once the call
     * succeeds.
     */
    EditText nickNameInput;

    public ModifyNickName() {
    }

	private void submitNickName() {
        String showName = nickNameInput.getText().toString();
        HttpUtil.callApi(this, true, new ModifyNickNameCallback(this), 
                "setting_show_name", showName);
    }
	
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_back:
            finish();
            break;

        case R.id.submit:
            // An empty field shows a tip instead of sending a request. Whitespace alone still
            // counts as input.
            if (nickNameInput.getText().length() == 0) {
                Toast.makeText(this, getResources().getString(R.string.modify_nick_tips), Toast.LENGTH_SHORT).show();
            } else {
                submitNickName();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_nickname);
        ((TextView)findViewById(R.id.title_name)).setText(getString(R.string.profile_modify_nickname));
        // This must be set before any click can reach submitNickName or the callback.
        nickNameInput = (EditText)findViewById(R.id.nick_name);
    }
}
