/*
 * Runs the sign-up screen. onCreate finds the views, turns the agreement text into links, and
 * registers an SmsContentObserver on AppSession.smsUri; onDestroy unregisters it. Clicks go
 * through onClick to one of two paths. requestCode sends "reg_sms" with the number,
 * LoginActivity.captchaKey and the captcha text. register sends "reg" with the number, code and
 * password. Each path checks its fields first and shows one message for the first failed check
 * instead of calling the server. SendCodeCallback and RegisterCallback handle the replies.
 */
package com.lanterel.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.receiver.SmsContentObserver;
import com.lanterel.activity.util.LinkClickListener;
import com.lanterel.common.AppSession;
import com.cytadex.woxiang.R;

/**
 * Registration with a mobile number, an SMS code (a picture captcha when the server asks for it)
 * and a password; the agreement text links to the two agreement pages.
 */
public class RegisterActivity extends BaseActivity {
	private EditText phoneEdit;
	private EditText passwordEdit;
	private EditText captchaEdit;
	private SmsContentObserver smsObserver;
	/**
	 * Handed to smsObserver when it is created in onCreate.
	 */
	private Handler messageHandler = new RegisterMessageHandler(this);
	private LinkClickListener linkClickListener = new AgreementLinkListener(this);

	EditText codeEdit;
	Button getCodeButton;
	View captchaLayout;
	ImageView captchaImage;
	/** Seconds left before another code can be asked for. */
	int countdown;
	Handler countdownHandler = new RegisterCountdownHandler(this);

	private void requestCode() {
		String mobile = phoneEdit.getText().toString();
		// Only the length is checked: a number shorter than 11 characters is refused, while a
		// longer one or one with non-digits is sent as typed.
		if (mobile.length() < 11) {
			showMessage(R.string.enter_correct_phone_number);
		} else if (captchaLayout.getVisibility() != View.GONE && captchaEdit.getText().toString().length() == 0) {
			showMessage(R.string.captcha_too_short);
		} else {
			HttpUtil.callApi(this, true, new SendCodeCallback(this), "reg_sms", mobile, LoginActivity.captchaKey,
					captchaEdit.getText().toString());
		}
	}

	private void register() {
		String mobile = phoneEdit.getText().toString();
		String code = codeEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		if (mobile.length() < 11) {
			showMessage(R.string.enter_correct_phone_number);
		} else if (code.length() == 0) {
			showMessage(R.string.code_request);
		} else if (password.length() < 6) {
			showMessage(R.string.password_too_short);
		} else {
			HttpUtil.callApi(this, true, new RegisterCallback(this), "reg", mobile, code, password);
		}
	}

	/**
	 * Makes each 《…》 part of the agreement text a link; the first is index 0.
	 */
	private void bindAgreementLinks(final TextView textView) {
		String text = getString(R.string.register_agreement);
		SpannableString span = new SpannableString(text);
		int index = 0;
		// Example: for "x《A》y《B》" the first pair gives label "A" with index 0, and the span covers
		// both brackets because end + 1 is exclusive. The search then resumes at the 》 and finds
		// "B" with index 1. A 《 without a closing 》 ends the loop.
		int start = text.indexOf('《');
		while (start >= 0) {
			int end = text.indexOf('》', start);
			if (end < 0)
				break;
			// The index is copied into a final local so each ClickableSpan keeps its own label and
			// index, not the loop's later values.
			final int linkIndex = index++;
			final String label = text.substring(start + 1, end);
			span.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					linkClickListener.onLinkClick(widget, label, linkIndex);
				}
			}, start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			start = text.indexOf('《', end);
		}
		textView.setText(span);
		// A ClickableSpan only receives clicks when the TextView uses LinkMovementMethod.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.button_get_code:
			requestCode();
			break;
		case R.id.get_captcha:
			LoginActivity.showCaptchaImage(this, "reg", captchaImage);
			break;
		case R.id.button_register:
			register();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		((TextView) findViewById(R.id.title_name)).setText(R.string.register);
		phoneEdit = (EditText) findViewById(R.id.editText_phone_number);
		passwordEdit = (EditText) findViewById(R.id.editText_password);
		codeEdit = (EditText) findViewById(R.id.editText_code);
		getCodeButton = (Button) findViewById(R.id.button_get_code);
		captchaLayout = findViewById(R.id.captcha_layout);
		captchaEdit = (EditText) findViewById(R.id.editText_captcha);
		captchaImage = (ImageView) findViewById(R.id.get_captcha);
		bindAgreementLinks((TextView) findViewById(R.id.register_agreement));
		if (smsObserver == null) {
			smsObserver = new SmsContentObserver(this, messageHandler);
			getContentResolver().registerContentObserver(AppSession.smsUri, true, smsObserver);
		}
	}

	@Override
	protected void onDestroy() {
		// This runs before super.onDestroy so the content resolver stops calling the observer of a
		// finished screen.
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
		super.onDestroy();
	}
}
