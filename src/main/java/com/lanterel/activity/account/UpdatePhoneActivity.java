/*
 * Phone number change screen. The get-code button sends the typed number to get_code, disables
 * itself and starts a CountdownTask on the inherited scheduler, with countdown set to 60, first
 * run after one second and then every second. The register button sends the number and code to
 * register. BaseActivity.onDestroy shuts the scheduler down, so the countdown ends with the
 * screen.
 */
package com.lanterel.activity.account;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.net.HttpUtil;
import com.cytadex.woxiang.R;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class UpdatePhoneActivity extends BaseActivity {
	private EditText phoneInput;
	private EditText codeInput;
	Button getCodeButton;
	int countdown;
	Handler handler = new UpdatePhoneHandler(this);

	private void findViews() {
		this.phoneInput = ((EditText) findViewById(R.id.editText_phone_number));
		this.codeInput = ((EditText) findViewById(R.id.editText_code));
		this.getCodeButton = ((Button) findViewById(R.id.button_get_code));
	}

	/**
	 * callApi's return value is ignored, so the button is disabled and the countdown starts
	 * whether or not the request was sent.
	 */
	private void requestCode() {
		String phoneNumber = phoneInput.getText().toString();
		UpdatePhoneCallback callback = new UpdatePhoneCallback(this);
		HttpUtil.callApi(this, true, callback, "get_code", phoneNumber);
		// A new executor is created on each call and stored in the field that BaseActivity shuts
		// down.
		this.scheduler = Executors.newSingleThreadScheduledExecutor();
		this.countdown = 60;
		CountdownTask countdownTask = new CountdownTask(this);
		getCodeButton.setEnabled(false);
		this.scheduler.scheduleAtFixedRate(countdownTask, 1L, 1L, TimeUnit.SECONDS);
	}

	private void register() {
		String phoneNumber = phoneInput.getText().toString();
		String phoneCode = codeInput.getText().toString();
		UpdatePhoneFinishCallback callback = new UpdatePhoneFinishCallback(this);
		HttpUtil.callApi(this, true, callback, "register", phoneNumber, phoneCode);
	}

	@Override
	public void onClick(View v) {
		// super handles btn_back.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.button_register:
			register();
			break;
		case R.id.button_get_code:
			requestCode();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_phone);
		((TextView) findViewById(R.id.title_name)).setText(R.string.upda_phone);
		// Must follow setContentView, since findViewById needs the inflated layout.
		findViews();
	}
}
