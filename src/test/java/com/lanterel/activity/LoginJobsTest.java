/*
 * End-to-end Robolectric tests that drive the login, registration, password, profile and
 * bound-account screens the way a user would, then check the outcome on the screens and on the API
 * server. Each test starts at the home screen through startHome, opens the login screen by tapping
 * the drawer header while logged out, types into fields and clicks buttons, then uses waitFor to
 * let background requests land before asserting. back() hands a finished child screen's result to
 * its parent, and next() builds whichever screen was started. Server-side facts are read with
 * separate HttpURLConnection calls (get, userInfo, lastSms, captchaText, serverLogin), so they do
 * not depend on the app's own session or cache. SmsInbox acts as the phone's SMS store, and the
 * QQ, WeChat and Weibo answers are queued with setNextAnswer before a click.
 */
package com.lanterel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytadex.woxiang.R;
import com.cytadex.woxiang.wxapi.WXEntryActivity;
import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.login.LoginActivity;
import com.lanterel.activity.login.RegisterActivity;
import com.lanterel.activity.login.ResetPasswordActivity;
import com.lanterel.activity.login.UpdatePasswordActivity;
import com.lanterel.activity.login.UpdatePayPasswordActivity;
import com.lanterel.activity.account.UpdatePhoneActivity;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.profile.ModifyNickName;
import com.lanterel.activity.profile.ProfileActivity;
import com.lanterel.activity.profile.UserBindExternal;
import com.lanterel.activity.profile.UserSetEmail;
import com.lanterel.activity.profile.UserSetMobile;
import com.lanterel.activity.shopping.web.WebActivity;
import com.lanterel.common.AppSession;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Login, registration, passwords and profile (issue 4), each job from the app's start against
 * the API server. Each job has its own seed user (stubs/server/seed.json, ids 41-50), so the
 * passwords, names and phones these tests change are seen by no other test.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends JobTestBase {

	/**
	 * The app keeps its preferences handle in a static (BaseActivity.preferences) that outlives a
	 * test's application: it is pointed at this test's preferences, as a new process would have
	 * it, and emptied afterwards, so a remembered account reaches no other test.
	 */
	@Before
	public void freshPreferences() {
		// JUnit runs the base class's @Before methods first, so this replaces the null that
		// freshProcess just stored, and the app then reads and writes the same preferences that
		// prefs() gives the assertions.
		BaseActivity.preferences = prefs();
	}

	@After
	public void forgetPreferences() {
		// commit() finishes the write before returning, so the cleared store is in place before
		// the next test begins.
		BaseActivity.preferences.edit().clear().commit();
	}

	// ------------------------------------------------------------------ jobs

	/** Job 1: password login, the server's message for a wrong one, remember, the silent gate. */
	@Test
	public void passwordLoginRemembersAndGateLogsInSilently() throws Exception {
		IndexActivity home = startHome();
		// openLogin only yields a LoginActivity while no session exists, which the base class's
		// loggedOut guarantees at the start.
		LoginActivity login = openLogin(home);
		type(login, R.id.editText_phone_number, "13900000041");
		type(login, R.id.editText_password, "wrong41");
		click(login, R.id.button_login);
		// The wrong-password reply comes back on a request thread and becomes a toast only after
		// the main looper runs, hence the polling.
		assertTrue(waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
		// A failed login keeps this screen open, so the same instance is reused for the second
		// attempt.
		assertFalse(login.isFinishing());

		// Only the password is retyped; the phone number from the first attempt stays. Ticking
		// remember is what makes the login store the user_name read below.
		type(login, R.id.editText_password, "login41");
		((android.widget.CompoundButton) login.findViewById(R.id.checkBox_remember)).setChecked(true);
		click(login, R.id.button_login);
		back(home, login);
		next(home, ProfileActivity.class);
		// The home header shows the nickname from the login reply only after back() has delivered
		// the login screen's result.
		assertEquals("登录用户", text(home, R.id.profile_nick));
		assertEquals("13900000041", prefs().getString("user_name", ""));
		assertTrue(AppSession.LoginManager.isLoggedIn());

		// Later (the session gone, as after a restart) the header logs in with the saved account.
		loggedOut();
		// loggedOut() empties just the in-memory session and leaves the remembered account in
		// preferences, so this header tap ends on the profile rather than the login screen.
		tapHeader(home);
		next(home, ProfileActivity.class);
		assertTrue(AppSession.LoginManager.isLoggedIn());
		assertEquals("登录用户", AppSession.LoginManager.getString("show_name"));

		// A saved account the server no longer takes falls back to the login screen.
		loggedOut();
		// Changing only the saved password makes the silent login fail on the server, so the
		// header falls back to the login screen and no session is set.
		prefs().edit().putString("password", "changed41").commit();
		tapHeader(home);
		next(home, LoginActivity.class);
		assertFalse(AppSession.LoginManager.isLoggedIn());
	}

	/** Job 2: SMS code login; the 60 s countdown on the button; the code filled from the SMS. */
	@Test
	public void smsCodeLoginFillsCodeFromSms() throws Exception {
		IndexActivity home = startHome();
		SmsInbox inbox = Robolectric.setupContentProvider(SmsInbox.class, "sms");
		LoginActivity login = openLogin(home);
		// The switch shows the code row and hides the password row, which the next two assertions
		// check.
		click(login, R.id.login_mode_switch);
		assertEquals(View.VISIBLE, login.findViewById(R.id.code_layout).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.password_layout).getVisibility());
		type(login, R.id.editText_phone_number, "13900000041");
		click(login, R.id.button_get_code);
		final TextView button = (TextView) login.findViewById(R.id.button_get_code);
		// The pattern accepts a count from 50 to 59 followed by the button's fixed text, so it
		// passes only within the first ten seconds of the countdown, while the button is also
		// disabled.
		assertTrue(waitFor(() -> !button.isEnabled() && button.getText().toString().matches("5\\d秒后重新获取")));

		// The body comes from the server's record of what it sent to this phone; inserting it
		// notifies the app as an arriving SMS would.
		inbox.receive(lastSms("13900000041"));
		// The app fills the code field from the SMS on its own; the wait covers its observer and
		// query running on the looper.
		assertTrue(waitFor(() -> text(login, R.id.editText_code).matches("\\d{6}")));
		click(login, R.id.button_login);
		back(home, login);
		next(home, ProfileActivity.class);
		assertTrue(AppSession.LoginManager.isLoggedIn());
		// Remember was left unticked, so no user name is stored after a code login.
		assertEquals("", prefs().getString("user_name", ""));
	}

	/** Job 3: after wrong passwords the server asks for the picture code; with it the login goes. */
	@Test
	public void captchaAfterWrongPasswords() throws Exception {
		IndexActivity home = startHome();
		LoginActivity login = openLogin(home);
		View row = login.findViewById(R.id.pic_code_layout);
		type(login, R.id.editText_phone_number, "13900000042");
		type(login, R.id.editText_password, "wrong42");
		// Clicks until the picture-code row appears, at most three times: the first two clicks
		// wait up to 3 s each, the third up to 20 s. If the row shows after the first click, the
		// loop stops there.
		for (int i = 0; i < 3 && row.getVisibility() != View.VISIBLE; i++) {
			click(login, R.id.button_login);
			// n copies i because a lambda can capture only effectively final locals.
			final int n = i;
			waitFor(() -> row.getVisibility() == View.VISIBLE, n == 2 ? 20 : 3);
		}
		assertEquals(View.VISIBLE, row.getVisibility());
		// A one-slot array lets the lambda hand the found text back to the test.
		final String[] text = new String[1];
		// captchaText gives null while the static key is still null or the server has no text for
		// it, so this waits for the image request and the server's record together.
		assertTrue("the captcha image was loaded",
				waitFor(() -> (text[0] = captchaText(LoginActivity.captchaKey)) != null));

		// The right password alone is not enough now: the code is asked for first.
		type(login, R.id.editText_password, "captcha42");
		click(login, R.id.button_login);
		// This check runs with no wait, so the refusal dialog is already up when the click
		// returns.
		assertEquals(login.getString(R.string.captcha_too_short), message());
		type(login, R.id.editText_pic_code, text[0]);
		click(login, R.id.button_login);
		back(home, login);
		assertTrue(AppSession.LoginManager.isLoggedIn());
	}

	/** Job 4: QQ, WeChat and Weibo sign-in: cancelled by default, else external_login logs in. */
	@Test
	public void externalSignInLogsIn() throws Exception {
		IndexActivity home = startHome();
		// Each round starts logged out, so the header opens a fresh login screen for every
		// provider.
		for (int id : new int[] { R.id.login_qq, R.id.login_wechat, R.id.login_weibo }) {
			loggedOut();
			LoginActivity login = openLogin(home);
			click(login, id);
			// With no answer queued, the sign-in ends without logging in; the one-second pause
			// lets any late reply land before checking that the screen stayed open.
			waitFor(() -> false, 1);
			assertFalse("cancelled", login.isFinishing());
			if (id == R.id.login_qq) {
				// setNextAnswer queues the reply that the following click receives.
				Tencent.setNextAnswer(new JSONObject("{\"openid\":\"QQ45\",\"access_token\":\"t45\"}"));
				click(login, id);
			} else if (id == R.id.login_weibo) {
				Bundle values = new Bundle();
				values.putString("uid", "WB45");
				values.putString("access_token", "t45");
				SsoHandler.setNextAnswer(values);
				click(login, id);
			} else {
				// The last recorded request is the one from this round's first click, and it must
				// ask for the user-info scope.
				SendAuth.Req req = (SendAuth.Req) WXAPIFactory.sentRequests.get(WXAPIFactory.sentRequests.size() - 1);
				assertEquals("snsapi_userinfo", req.scope);
				// WeChat answers through the app's callback screen: a cancelled answer logs nobody in.
				wechatAnswers(login, WXEntryActivity.class);
				waitFor(() -> false, 1);
				assertFalse(login.isFinishing());
				// Queues a success with a code for the next callback, so the second click logs in.
				WXAPIFactory.setNextAnswer(BaseResp.ErrCode.ERR_OK, "WX45");
				click(login, id);
				wechatAnswers(login, WXEntryActivity.class);
			}
			back(home, login);
			assertTrue(AppSession.LoginManager.isLoggedIn());
			next(home, ProfileActivity.class);
			// All three providers end with the same show_name in the session.
			assertEquals("快捷登录用户", AppSession.LoginManager.getString("show_name"));
		}
	}

	/** Job 5: registration: code, agreement links, submit logs the new user in. */
	@Test
	public void registerLogsNewUserIn() throws Exception {
		IndexActivity home = startHome();
		LoginActivity login = openLogin(home);
		click(login, R.id.login_register);
		RegisterActivity reg = next(login, RegisterActivity.class);
		TextView agreement = (TextView) reg.findViewById(R.id.register_agreement);
		// links[0] and links[1] are checked against different asset pages below, so their order in
		// the array matters.
		ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
		assertEquals(2, links.length);
		links[0].onClick(agreement);
		// onClick starts WebActivity directly; getNextStartedActivity takes that intent off the
		// shadow's queue, so the next call returns the second link's page.
		Intent page = shadowOf(reg).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("file:///android_asset/b.html", page.getStringExtra("url"));
		links[1].onClick(agreement);
		assertEquals("file:///android_asset/a.html", shadowOf(reg).getNextStartedActivity().getStringExtra("url"));

		type(reg, R.id.editText_phone_number, "13900000047");
		click(reg, R.id.button_get_code);
		assertTrue(waitFor(() -> !reg.findViewById(R.id.button_get_code).isEnabled()));
		// code() takes the first six-digit run from the SMS the server sent to the new number.
		type(reg, R.id.editText_code, code(lastSms("13900000047")));
		type(reg, R.id.editText_password, "new4747");
		click(reg, R.id.button_register);
		// Registering finishes the register screen; its result goes to the login screen, which
		// then logs the new user in.
		back(login, reg);
		// the new user's info arrives before the login screen's result reaches the home
		assertTrue(waitFor(() -> AppSession.LoginManager.json != null));
		// One more second of looper time lets the work started by the registration result land
		// before the login screen's result is delivered.
		waitFor(() -> false, 1);
		back(home, login);
		// the drawer header shows the new user, as after a password login
		assertTrue(waitFor(() -> "139****0047".equals(text(home, R.id.profile_nick))));
		next(home, ProfileActivity.class);
		assertEquals("13900000047", AppSession.LoginManager.getString("mobile"));
	}

	/** Job 6a: forgotten password reset by SMS code, then login with the new one. */
	@Test
	public void resetPasswordBySms() throws Exception {
		IndexActivity home = startHome();
		LoginActivity login = openLogin(home);
		click(login, R.id.login_forget_password);
		ResetPasswordActivity reset = next(login, ResetPasswordActivity.class);
		type(reset, R.id.editText_phone_number, "13900000043");
		click(reset, R.id.button_get_code);
		assertTrue(waitFor(() -> !reset.findViewById(R.id.button_get_code).isEnabled()));
		type(reset, R.id.editText_code, code(lastSms("13900000043")));
		// A five-character password is refused on the screen; the dialog is up as soon as the
		// click returns.
		type(reset, R.id.editText_password, "12345");
		click(reset, R.id.button_confirm);
		assertEquals(reset.getString(R.string.password_request), message());
		type(reset, R.id.editText_password, "reset4343");
		click(reset, R.id.button_confirm);
		// The reset screen finishes itself, while the login screen stays open and is reused for
		// the new password.
		assertTrue(waitFor(reset::isFinishing));

		type(login, R.id.editText_phone_number, "13900000043");
		type(login, R.id.editText_password, "reset4343");
		click(login, R.id.button_login);
		back(home, login);
		assertTrue(AppSession.LoginManager.isLoggedIn());
	}

	/** Job 6b: change password from the profile (entries must match, old one checked). */
	@Test
	public void changePasswordFromProfile() throws Exception {
		IndexActivity home = startHome();
		ProfileActivity profile = loginToProfile(home, "13900000051", "chg5151");
		click(profile, R.id.profile_set_password);
		UpdatePasswordActivity change = next(profile, UpdatePasswordActivity.class);
		String old = "chg5151";
		type(change, R.id.editText_cur_password, old);
		type(change, R.id.editText_password, "change5151");
		type(change, R.id.editText_password_again, "change5152");
		click(change, R.id.button_confirm);
		// Unequal new entries are refused before any request, so the message is read at once.
		assertEquals(change.getString(R.string.password_not_same), message());
		type(change, R.id.editText_cur_password, "not-the-old");
		type(change, R.id.editText_password_again, "change5151");
		click(change, R.id.button_confirm);
		// The old password is checked by the server, so this waits for its reply.
		assertTrue(waitFor(() -> "原密码错误".equals(message())));
		type(change, R.id.editText_cur_password, old);
		click(change, R.id.button_confirm);
		assertTrue(waitFor(change::isFinishing));
		// serverLogin posts its own login, so the new password is proven on the server apart from
		// the app's session.
		assertEquals("1", serverLogin("13900000051", "change5151"));
	}

	/** Job 6c: pay password by SMS code (six digits, equal entries) and by login password. */
	@Test
	public void payPasswordByCodeOrLoginPassword() throws Exception {
		IndexActivity home = startHome();
		ProfileActivity profile = loginToProfile(home, "13900000052", "pay5252");
		click(profile, R.id.profile_set_pay_password);
		UpdatePayPasswordActivity pay = next(profile, UpdatePayPasswordActivity.class);
		// This user has a phone, so the SMS-code button is offered.
		assertEquals(View.VISIBLE, pay.findViewById(R.id.button_get_code).getVisibility());
		click(pay, R.id.button_get_code);
		assertTrue(waitFor(() -> !pay.findViewById(R.id.button_get_code).isEnabled()));
		type(pay, R.id.editText_code, code(lastSms("13900000052")));
		type(pay, R.id.editText_pay_password, "12345");
		type(pay, R.id.editText_pay_password_again, "12345");
		click(pay, R.id.set_pay_password_btn);
		// "12345" has five digits, so the six-digit rule fires first; the next step changes only
		// the first entry, leaving the two entries unequal.
		assertEquals(pay.getString(R.string.pay_password_six_num), message());
		type(pay, R.id.editText_pay_password, "654321");
		click(pay, R.id.set_pay_password_btn);
		assertEquals(pay.getString(R.string.password_not_same), message());
		type(pay, R.id.editText_pay_password_again, "654321");
		click(pay, R.id.set_pay_password_btn);
		assertTrue(waitFor(pay::isFinishing));
		// The pay screen reports success to the profile with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());

		// A user without a phone confirms with the login password instead.
		loggedOut();
		// The first profile is closed by hand, and loggedOut() has emptied the session, so the
		// header opens the login screen again.
		profile.finish();
		profile = loginToProfile(home, "user50@mail.example", "mail5050");
		click(profile, R.id.profile_set_pay_password);
		UpdatePayPasswordActivity pay2 = next(profile, UpdatePayPasswordActivity.class);
		// This user has no phone, so the code button is hidden.
		assertEquals(View.GONE, pay2.findViewById(R.id.button_get_code).getVisibility());
		// For a user without a phone, the code field takes the login password.
		type(pay2, R.id.editText_code, "mail5050");
		type(pay2, R.id.editText_pay_password, "135790");
		type(pay2, R.id.editText_pay_password_again, "135790");
		click(pay2, R.id.set_pay_password_btn);
		assertTrue(waitFor(pay2::isFinishing));
		// userInfo uses the current token, so this reads the second user's record.
		assertEquals(true, userInfo().optBoolean("pay_password_status"));
	}

	/** Job 7a: the profile shows the user; nickname change (empty refused) reaches the home. */
	@Test
	public void profileShowsUserAndChangesNickname() throws Exception {
		IndexActivity home = startHome();
		ProfileActivity profile = loginToProfile(home, "13900000044", "prof4444");
		assertEquals("资料用户", text(profile, R.id.profile_editText_nick));
		assertEquals("已绑定手机：13900000044", text(profile, R.id.profile_phone_number));
		click(profile, R.id.profile_modify_nickname);
		ModifyNickName modify = next(profile, ModifyNickName.class);
		type(modify, R.id.nick_name, "");
		click(modify, R.id.submit);
		// An empty nickname is refused and the screen stays open.
		assertFalse(modify.isFinishing());
		type(modify, R.id.nick_name, "新昵称");
		click(modify, R.id.submit);
		back(profile, modify);
		assertEquals("新昵称", text(profile, R.id.profile_editText_nick));
		// The home header takes the new name too, after its own refresh, hence the wait.
		assertTrue(waitFor(() -> "新昵称".equals(text(home, R.id.profile_nick))));
	}

	/** Job 7b: new avatar from the gallery and from the camera, uploaded; the home refreshed. */
	@Test
	public void avatarFromGalleryAndCameraUploaded() throws Exception {
		IndexActivity home = startHome();
		ProfileActivity profile = loginToProfile(home, "13900000044", "prof4444");
		// Read from the server, so the change below is measured on the server's side.
		String before = avatarUrl();

		click(profile, R.id.profile_head_pic);
		// popupView returns the latest popup from the application shadow; its second entry opens
		// the gallery.
		View popup = popupView();
		popup.findViewById(R.id.second_textview).performClick();
		Intent pick = shadowOf(profile).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Writes a picture at the Uri the pick intent names as its output.
		writePicture(pick.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT));
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, null);
		assertTrue(waitFor(() -> !avatarUrl().equals(before)));
		String afterGallery = avatarUrl();
		// The server stores the uploaded avatar under a path that names user 44.
		assertTrue(afterGallery.contains("/avatar/44-"));

		click(profile, R.id.profile_head_pic);
		popupView().findViewById(R.id.first_textview).performClick();
		Intent camera = shadowOf(profile).getNextStartedActivity();
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri shot = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		writePicture(shot);
		shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
		// A camera result leads to a crop request, whose output extra is written in turn before
		// the crop result is delivered.
		Intent crop = shadowOf(profile).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		writePicture(crop.getParcelableExtra("output"));
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
		assertTrue(waitFor(() -> !avatarUrl().equals(afterGallery)));
		// The session's copy of the avatar catches up with the server only after the app refreshes
		// the user, hence the second wait.
		assertTrue(waitFor(() -> avatarUrl().equals(
				AppSession.LoginManager.json.optJSONObject("avatar_url").optString("source"))));
	}

	/** Job 7c: bind a mobile (code and password) and set the e-mail. */
	@Test
	public void bindMobileAndSetEmail() throws Exception {
		IndexActivity home = startHome();
		ProfileActivity profile = loginToProfile(home, "13900000048", "mob4848");
		click(profile, R.id.phone_bind);
		UserSetMobile bind = next(profile, UserSetMobile.class);
		type(bind, R.id.editText_phone_number, "13900000058");
		click(bind, R.id.button_get_code);
		// lastSms returns null until the server has sent a code to the new number.
		assertTrue(waitFor(() -> lastSms("13900000058") != null));
		type(bind, R.id.editText_code, code(lastSms("13900000058")));
		type(bind, R.id.editText_password, "mob4848");
		click(bind, R.id.submit);
		back(profile, bind);
		assertEquals("已绑定手机：13900000058", text(profile, R.id.profile_phone_number));
		// The server record confirms the binding, not only the profile text.
		assertEquals("13900000058", userInfo().optString("mobile"));

		click(profile, R.id.profile_set_email);
		UserSetEmail email = next(profile, UserSetEmail.class);
		type(email, R.id.editText_email, "not-an-address");
		type(email, R.id.editText_password, "mob4848");
		click(email, R.id.submit);
		// A malformed address is refused on the screen with the email_request message, before the
		// valid one is tried.
		assertEquals(email.getString(R.string.email_request), message());
		type(email, R.id.editText_email, "user48@mail.example");
		click(email, R.id.submit);
		assertTrue(waitFor(email::isFinishing));
		assertEquals("user48@mail.example", userInfo().optString("email"));
	}

	/** Job 7d: change the phone number (UpdatePhoneActivity: get_code, register). */
	@Test
	public void changePhone() throws Exception {
		IndexActivity home = startHome();
		ProfileActivity profile = loginToProfile(home, "13900000049", "mob4949");
		click(profile, R.id.profile_phone_replace);
		UpdatePhoneActivity change = next(profile, UpdatePhoneActivity.class);
		type(change, R.id.editText_phone_number, "13900000059");
		click(change, R.id.button_get_code);
		assertTrue(waitFor(() -> lastSms("13900000059") != null));
		type(change, R.id.editText_code, code(lastSms("13900000059")));
		click(change, R.id.button_register);
		assertTrue(waitFor(change::isFinishing));
		assertEquals("13900000059", userInfo().optString("mobile"));
	}

	/** Job 8: bound accounts: marks from user_external, bind through the stand-ins, unbind. */
	@Test
	public void boundAccountsBindAndUnbind() throws Exception {
		IndexActivity home = startHome();
		ProfileActivity profile = loginToProfile(home, "13900000046", "bind4646");
		click(profile, R.id.profile_set_externaml);
		UserBindExternal bind = next(profile, UserBindExternal.class);
		String bound = bind.getString(R.string.bound);
		String unbound = bind.getString(R.string.unbound);
		// The seed user has Weibo bound; the marks arrive with a request, so the first check
		// waits.
		assertTrue(waitFor(() -> bound.equals(text(bind, R.id.weibo_bind_status))));
		assertEquals(unbound, text(bind, R.id.qq_bind_status));
		assertEquals(unbound, text(bind, R.id.wechat_bind_status));

		click(bind, R.id.bind_qq);
		// With no answer queued, the QQ bind ends and the mark stays unbound.
		waitFor(() -> false, 1);
		assertEquals(unbound, text(bind, R.id.qq_bind_status));
		Tencent.setNextAnswer(new JSONObject("{\"openid\":\"QQ46\",\"access_token\":\"t46\"}"));
		click(bind, R.id.bind_qq);
		assertTrue(waitFor(() -> bound.equals(text(bind, R.id.qq_bind_status))));

		WXAPIFactory.setNextAnswer(BaseResp.ErrCode.ERR_OK, "WX46");
		click(bind, R.id.bind_wechat);
		wechatAnswers(bind, WXEntryActivity.class);
		assertTrue(waitFor(() -> bound.equals(text(bind, R.id.wechat_bind_status))));

		click(bind, R.id.bind_weibo);
		// Tapping an account that is already bound asks to confirm the unbinding; OK in that
		// dialog sends it.
		assertEquals(bind.getString(R.string.is_unbind), message());
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_ok).performClick();
		assertTrue(waitFor(() -> unbound.equals(text(bind, R.id.weibo_bind_status))));
	}

	/** Job 9: logout after confirm: session gone on both sides, the header back to "please log in". */
	@Test
	public void logoutAfterConfirm() throws Exception {
		IndexActivity home = startHome();
		ProfileActivity profile = loginToProfile(home, "13900000041", "login41");
		// The token is kept so the server can be asked afterwards whether it still accepts it.
		String token = HttpUtil.token;
		click(profile, R.id.profile_exit);
		assertEquals(profile.getString(R.string.dialog3), message());
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_ok).performClick();
		assertTrue(waitFor(profile::isFinishing));
		assertEquals(37, shadowOf(profile).getResultCode());
		back(home, profile);
		assertEquals(home.getString(R.string.login_please), text(home, R.id.profile_nick));
		assertFalse(AppSession.LoginManager.isLoggedIn());
		// Logout also removes the token from the stored preferences.
		assertFalse(prefs().contains("token"));
		// The old token is set back only for this probe and cleared at once; not_login shows that
		// the server ended the session too.
		HttpUtil.token = token;
		assertEquals("not_login", get("/user_info").optString("action"));
		HttpUtil.token = null;
	}

	// ------------------------------------------------------------------ helpers

	private static void tapHeader(IndexActivity home) throws Exception {
		// 600 ms clears that half-second window with 100 ms to spare, since the previous tap may
		// have come just before.
		Thread.sleep(600); // the header ignores a second tap within 0.5 s
		((View) home.findViewById(R.id.profile_nick).getParent()).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The login screen the drawer header opens while logged out (request 5239). */
	private static LoginActivity openLogin(IndexActivity home) throws Exception {
		// Works only while logged out; with a session the header opens the profile instead.
		tapHeader(home);
		return next(home, LoginActivity.class);
	}

	private static ProfileActivity loginToProfile(IndexActivity home, String user, String password) throws Exception {
		// Opens a new login screen and delegates to the overload that takes one.
		return loginToProfile(home, openLogin(home), user, password);
	}

	private static ProfileActivity loginToProfile(IndexActivity home, LoginActivity login, String user,
			String password) throws Exception {
		type(login, R.id.editText_phone_number, user);
		type(login, R.id.editText_password, password);
		click(login, R.id.button_login);
		// back() waits for the login screen to finish, so a refused login fails here with the
		// screen's name.
		back(home, login);
		return next(home, ProfileActivity.class);
	}

	/** Waits for `child` to finish and hands its result to `parent`, as the system does. */
	private static void back(Activity parent, Activity child) throws Exception {
		// Waits up to 20 s; a screen that never finishes fails with its class name in the message.
		assertTrue(child.getClass().getSimpleName() + " finished", waitFor(child::isFinishing));
		// Uses the child's own launch intent as the request, unlike returnResult in the base
		// class, which looks up the parent's recorded request.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling the looper runs what the click posted, so checks right after a click see its
		// synchronous effects.
		ShadowLooper.idleMainLooper();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text of the message dialog on top, or null. */
	private static String message() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dismissed dialog also yields null, so an old dialog is never read as the current
		// message.
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		// Dialogs without an alert_message view yield null.
		TextView view = (TextView) dialog.findViewById(R.id.alert_message);
		return view == null ? null : view.getText().toString();
	}

	/** The content of the popup menu shown last. */
	private static View popupView() {
		android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(popup);
		return popup.getContentView();
	}

	/** A small PNG where the picker, camera or crop would write it. */
	private static void writePicture(Uri uri) throws Exception {
		// getPath works for file Uris; mkdirs creates the parent folders if they are missing.
		File file = new File(uri.getPath());
		file.getParentFile().mkdirs();
		// A 40 by 40 bitmap filled with a single colour, enough for the upload to have real PNG
		// bytes.
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	// ------------------------------------------------------------------ the server, as the phone and the user see it

	/** A GET to the API server with the app's current token. */
	private static JSONObject get(String path) throws Exception {
		// A connection made outside the app, so it shows the server's state rather than anything
		// the app has cached.
		java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new URL("http://api.service.example" + path)
				.openConnection();
		// The token header is sent only while the app holds a token; without it the server treats
		// the call as logged out.
		if (HttpUtil.token != null) {
			conn.setRequestProperty("token", HttpUtil.token);
		}
		InputStream in = conn.getInputStream();
		String body = new String(in.readAllBytes(), "UTF-8");
		in.close();
		return new JSONObject(body);
	}

	private static JSONObject userInfo() throws Exception {
		return get("/user_info").getJSONObject("data");
	}

	private static String avatarUrl() throws Exception {
		return userInfo().getJSONObject("avatar_url").optString("source");
	}

	/** The last SMS the server sent to the phone, or null. */
	private static String lastSms(String mobile) throws Exception {
		JSONObject reply = get("/sms/last?mobile=" + mobile);
		// A reply with a false status means no SMS was sent to that number, giving null.
		return reply.optBoolean("status") ? reply.getJSONObject("data").getString("body") : null;
	}

	private static String code(String sms) {
		// Takes the first run of six digits; for example, a body reading "code 123456, valid 5
		// min" yields 123456.
		Matcher m = Pattern.compile("\\d{6}").matcher(sms);
		assertTrue(m.find());
		return m.group();
	}

	/** What the user reads off the picture code, or null before the image was fetched. */
	private static String captchaText(String key) throws Exception {
		// The key is null until the app has fetched a picture code.
		if (key == null) {
			return null;
		}
		JSONObject reply = get("/captcha/text?key=" + key);
		return reply.optBoolean("status") ? reply.getJSONObject("data").getString("text") : null;
	}

	/** "1" when the server takes this login (checked apart from the app's session). */
	private static String serverLogin(String user, String password) throws Exception {
		java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new URL("http://api.service.example/login")
				.openConnection();
		conn.setDoOutput(true);
		// Sends the credentials as a form body, so this login check never touches HttpUtil's
		// token.
		conn.getOutputStream().write(("user_name=" + user + "&password=" + password).getBytes("UTF-8"));
		InputStream in = conn.getInputStream();
		JSONObject reply = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		in.close();
		// A false or missing status gives "0".
		return reply.optBoolean("status") ? "1" : "0";
	}

	/** The phone's SMS store (content://sms): a message arriving notifies its observers. */
	public static class SmsInbox extends ContentProvider {
		/**
		 * Message bodies in arrival order; query returns them newest first.
		 */
		private final List<String> bodies = new ArrayList<String>();

		void receive(String body) {
			assertNotNull("an SMS was sent", body);
			ContentValues values = new ContentValues();
			values.put("body", body);
			insert(Uri.parse("content://sms/inbox"), values);
			// Idling lets the content observers run before the test goes on.
			ShadowLooper.idleMainLooper();
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "body" });
			// Walks backwards, so for bodies [a, b] the rows are b then a, and a reader of the
			// first row gets the latest SMS.
			for (int i = bodies.size() - 1; i >= 0; i--) {
				cursor.addRow(new Object[] { bodies.get(i) });
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			bodies.add(values.getAsString("body"));
			// Notifying on the inserted Uri is what lets the app's observer react to the new
			// message.
			getContext().getContentResolver().notifyChange(uri, null);
			return uri;
		}

		@Override
		public String getType(Uri uri) {
			return "vnd.android-dir/mms-sms";
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			// Nothing is ever deleted; the store grows for the test's lifetime.
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
