package com.lanterel.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.receiver.SmsContentObserver;
import com.lanterel.activity.util.AppUtils;
import com.lanterel.common.AppSession;
import com.lanterel.common.AppState;
import com.cytadex.woxiang.R;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * Login screen: phone and password (with "remember account"), phone and SMS code, a picture
 * captcha when the server asks for one, and QQ, WeChat and Weibo sign-in. Also holds the static
 * helpers other screens use to log in with the saved account and to reload the user info.
 */
public class LoginActivity extends BaseActivity {
	/** Key of the captcha image last shown; sent with the requests that need the captcha. */
	public static String captchaKey;
	/**
	 * Kept for the push registration in the login callbacks, which may run after this screen has
	 * closed.
	 */
	static Context appContext;
	public static Tencent tencentApi;

	private EditText phoneEdit;
	private EditText passwordEdit;
	private EditText picCodeEdit;
	private View passwordLayout;
	private View codeLayout;
	private TextView modeSwitch;
	private boolean smsMode;
	private SmsContentObserver smsObserver;
	private IWXAPI wxApi;
	private SsoHandler weiboSsoHandler;

	EditText codeEdit;
	Button getCodeButton;
	View picCodeLayout;
	ImageView picCodeImage;
	CompoundButton rememberBox;
	/** Seconds left before another SMS code can be asked for. */
	int countdown;
	Handler countdownHandler = new CountdownHandler(this);
	private Handler messageHandler = new MessageTextHandler(this);
	String wechatTokenUrl =
		"https://api.weixin.qq.com/sns/oauth2/access_token?appid=WECHAT_APP_ID&secret=WECHAT_APP_SECRET&grant_type=authorization_code&code=";
	String externalLoginKey = "external_login";

	/**
	 * True when a user name and password were saved by "remember account".
	 */
	public static boolean hasSavedAccount() {
		// Both values must be non-empty; an account with only a user name is not treated as saved.
		return preferences.getString("user_name", "").length() > 0
				&& preferences.getString("password", "").length() > 0;
	}

	/**
	 * Logs in quietly with the saved account. On any failure the login screen opens for
	 * requestCode instead of the callback's onError.
	 */
	public static void loginWithSavedAccount(Activity activity, ResponseCallback callback, int requestCode) {
		// Set before the call so the callbacks have a context for push registration even when the
		// login screen was never opened.
		appContext = activity.getApplicationContext();
		HttpUtil.callApi(activity, false,
				new SavedAccountLoginCallback(new RetryCallback(callback, activity, requestCode), activity),
				"login", preferences.getString("user_name", ""), preferences.getString("password", ""));
	}

	/**
	 * Reloads the logged-in user's info ("user_info") into AppSession.LoginManager. A context that
	 * is not an Activity (a receiver) sends through the index screen.
	 */
	public static void fetchUserInfo(Context context, ResponseCallback callback) {
		// Without an Activity, the request is tied to the index screen's instance.
		Activity activity = context instanceof Activity ? (Activity) context : IndexActivity.getInstance();
		HttpUtil.callApi(activity, false, new SessionCallback(callback), "user_info");
	}

	/**
	 * Shows a new captcha image for the scene ("login", "reg", "password", "setting_mobile") and
	 * keeps its key in captchaKey.
	 */
	public static void showCaptchaImage(Context context, String scene, ImageView imageView) {
		// A fresh key for each image replaces the previous one, so the next request sends the key
		// of the image last shown. The field is static and shared with the register and
		// reset-password screens.
		captchaKey = UUID.randomUUID().toString();
		AppUtils.loadCachedImage("https://api.service.example/captcha?scene=" + scene + "&key=" + captchaKey,
				imageView);
	}

	static void startLoginForResult(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
	}

	/**
	 * Login asked for by a web page: with a saved account it logs in quietly and closes the page
	 * with RESULT_OK; otherwise the login screen opens under the page's title (request 48).
	 */
	public static void syncLogin(Activity activity, String title) {
		if (hasSavedAccount()) {
			appContext = activity.getApplicationContext();
			HttpUtil.callApi(activity, true, new ActivityLoginCallback(activity), "login",
					preferences.getString("user_name", ""), preferences.getString("password", ""));
		} else {
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("title", title);
			// Request 48 is how the web page's screen recognises this login's result.
			activity.startActivityForResult(intent, 48);
		}
	}

	/**
	 * Logs in with a QQ, WeChat or Weibo authorization; type is "qq", "wechat" or "weibo".
	 */
	void externalLogin(String type, String json) {
		HttpUtil.callApi(this, true, new QuickLoginCallback(this), "external_login", type, json);
	}

	private boolean checkPicCode() {
		// The captcha is required whenever its layout is not GONE (VISIBLE or INVISIBLE).
		if (picCodeLayout.getVisibility() != View.GONE && picCodeEdit.getText().toString().length() == 0) {
			showMessage(R.string.captcha_too_short);
			return false;
		}
		return true;
	}

	private void login() {
		String userName = phoneEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		if (userName.length() == 0) {
			showMessage(R.string.mobile_request);
		} else if (password.length() == 0) {
			showMessage(R.string.password_request);
		} else if (checkPicCode()) {
			// captchaKey is still null when no captcha image has been shown yet.
			HttpUtil.callApi(this, true,
					new LoginCallback(this, new RememberPasswordCallback(this, userName, password)), "login",
					userName, password, captchaKey, picCodeEdit.getText().toString());
		}
	}

	private void requestLoginCode() {
		String mobile = phoneEdit.getText().toString();
		// Only the length is checked: any 11 or more characters pass.
		if (mobile.length() < 11) {
			showMessage(R.string.enter_correct_phone_number);
		} else if (checkPicCode()) {
			HttpUtil.callApi(this, true, new LoginCodeCallback(this), "login_sms", mobile, captchaKey,
					picCodeEdit.getText().toString());
		}
	}

	private void loginWithCode() {
		String mobile = phoneEdit.getText().toString();
		String code = codeEdit.getText().toString();
		if (mobile.length() < 11) {
			showMessage(R.string.enter_correct_phone_number);
		} else if (code.length() == 0) {
			showMessage(R.string.code_request);
		} else {
			HttpUtil.callApi(this, true, new SmsLoginCallback(this), "login_code", mobile, code);
		}
	}

	private void switchMode() {
		// button_login follows smsMode, so the visible layout and the login path always flip
		// together.
		smsMode = !smsMode;
		passwordLayout.setVisibility(smsMode ? View.GONE : View.VISIBLE);
		codeLayout.setVisibility(smsMode ? View.VISIBLE : View.GONE);
		modeSwitch.setText(smsMode ? R.string.login_by_password : R.string.login_by_code);
	}

	private void loginQq() {
		if (tencentApi == null)
			tencentApi = Tencent.createInstance("QQ_APP_ID", this);
		tencentApi.login(this, "get_user_info", new QqLoginListener(this));
	}

	private void loginWechat() {
		wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
		wxApi.registerApp("WECHAT_APP_ID");
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// A random state for the WeChat request; nextInt can be negative, so the text may start
		// with "-".
		req.state = String.valueOf(new SecureRandom().nextInt());
		wxApi.sendReq(req);
	}

	private void loginWeibo() {
		WeiboAuth weiboAuth = new WeiboAuth(this, "WEIBO_APP_KEY", "http://safe.service.example/sina/callback", "email");
		weiboSsoHandler = new SsoHandler(this, weiboAuth);
		weiboSsoHandler.authorize(new WeiboLoginListener(this));
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.button_login:
			if (smsMode)
				loginWithCode();
			else
				login();
			break;
		case R.id.button_get_code:
			requestLoginCode();
			break;
		case R.id.login_mode_switch:
			switchMode();
			break;
		case R.id.get_pic_code:
			showCaptchaImage(this, "login", picCodeImage);
			break;
		case R.id.login_register:
			startActivityForResult(new Intent(this, RegisterActivity.class), 1);
			break;
		case R.id.login_forget_password:
			startActivity(new Intent(this, ResetPasswordActivity.class));
			break;
		case R.id.login_qq:
			loginQq();
			break;
		case R.id.login_wechat:
			loginWechat();
			break;
		case R.id.login_weibo:
			loginWeibo();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The Weibo SSO result has to be handed back to its handler; the handler exists only after
		// loginWeibo ran.
		if (weiboSsoHandler != null) {
			weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// A finished registration has already stored the new session; a callback of its own lets
		// the user info reach the home's drawer header, as after a password login.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			fetchUserInfo(IndexActivity.getInstance(), new ResponseCallback() {
				public Object parse(String body) {
					return null;
				}

				public void onSuccess(Object result) {
				}

				public void onError(Throwable th) {
				}
			});
			// The successful registration is passed on as this screen's own result to whoever
			// opened it.
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
		setContentView(R.layout.activity_login);
		TextView title = (TextView) findViewById(R.id.title_name);
		String titleText = getIntent().getStringExtra("title");
		// The "title" extra comes from syncLogin; without it the default login title is shown.
		if (titleText != null && titleText.length() > 0)
			title.setText(titleText);
		else
			title.setText(R.string.login);
		phoneEdit = (EditText) findViewById(R.id.editText_phone_number);
		passwordEdit = (EditText) findViewById(R.id.editText_password);
		codeEdit = (EditText) findViewById(R.id.editText_code);
		getCodeButton = (Button) findViewById(R.id.button_get_code);
		picCodeLayout = findViewById(R.id.pic_code_layout);
		picCodeEdit = (EditText) findViewById(R.id.editText_pic_code);
		picCodeImage = (ImageView) findViewById(R.id.get_pic_code);
		rememberBox = (CompoundButton) findViewById(R.id.checkBox_remember);
		passwordLayout = findViewById(R.id.password_layout);
		codeLayout = findViewById(R.id.code_layout);
		modeSwitch = (TextView) findViewById(R.id.login_mode_switch);
		// The remembered account fills the form again.
		if (hasSavedAccount()) {
			phoneEdit.setText(preferences.getString("user_name", ""));
			passwordEdit.setText(preferences.getString("password", ""));
			rememberBox.setChecked(true);
		}
		// The SMS observer is registered once per instance and removed in onDestroy.
		if (smsObserver == null) {
			smsObserver = new SmsContentObserver(this, messageHandler);
			getContentResolver().registerContentObserver(AppSession.smsUri, true, smsObserver);
		}
	}

	/**
	 * The WeChat code arrives through AppState once the WeChat screen returns.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The task runs on every resume for as long as AppState.wechatCode is non-null.
		if (AppState.wechatCode != null) {
			new WechatLoginTask(this, AppState.wechatCode).execute();
		}
	}

	@Override
	protected void onDestroy() {
		// The observer is removed before super.onDestroy so it does not outlive this screen.
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
		super.onDestroy();
	}
}
