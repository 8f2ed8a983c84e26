package com.lanterel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.cytadex.woxiang.R;
import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.index.WelcomeActivity;
import com.lanterel.activity.login.LoginActivity;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.util.AppUtils;
import com.lanterel.common.AppSession;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * What the job tests share: the app started as a user starts it, against the API server
 * (stubs/server), waiting for its replies, and moving from screen to screen as the app does.
 */
public abstract class JobTestBase {
	/** The seed user of stubs/server/seed.json. */
	protected static final String PHONE = "13800000000";
	protected static final String PASSWORD = "123456";

	/**
	 * Each test starts as a new process would, online and with the preferences of its own app: the
	 * app keeps its preferences handle and the network state in statics.
	 */
	@Before
	public void freshProcess() {
		// Cleared so the app opens the preferences of this test's application, not a handle left
		// by an earlier test's application.
		BaseActivity.preferences = null;
		HttpUtil.online = true;
	}

	/** Each test starts logged out: the app keeps its session in statics. */
	@Before
	public void loggedOut() {
		// JUnit runs this before each test, so a session a previous test logged in does not carry
		// over through these statics.
		HttpUtil.userId = null;
		HttpUtil.syncToken = null;
		HttpUtil.token = null;
		HttpUtil.tokenExpires = 0;
		AppSession.LoginManager.json = null;
	}

	/** The device's location fix is in Beijing (the location stand-in reads it) until the test ends. */
	protected static void locatedInBeijing() {
		// System properties outlive the test, so defaultLocation clears them after every test,
		// including one that failed.
		System.setProperty("woxiang.lat", "39.9042");
		System.setProperty("woxiang.lng", "116.4074");
	}

	/** Each test ends with the location stand-in back at its default fix. */
	@After
	public void defaultLocation() {
		System.clearProperty("woxiang.lat");
		System.clearProperty("woxiang.lng");
	}

	/**
	 * Each test ends once the requests (AsyncTask's pool) and image loads (AppUtils' pool) that it
	 * started are done and their answers have reached its screens. An answer that came later would
	 * lay out this test's screens while Robolectric sets up the next test, and fail that one.
	 */
	@After
	public void backgroundWorkLanded() throws Exception {
		final ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// The image pool is a private static of AppUtils read by reflection: renaming that field
		// breaks the teardown of every test, not only the image tests.
		final ThreadPoolExecutor images = ReflectionHelpers.getStaticField(AppUtils.class, "imageLoader");
		waitFor(() -> {
			// While either pool still works, the looper is not idled yet; returning false lets
			// waitFor sleep and try again.
			if (busy(requests) || busy(images)) {
				return false;
			}
			// Idling runs the answers already posted, and they may start new requests or image
			// loads, so both pools are checked again afterwards.
			ShadowLooper.idleMainLooper();
			return !busy(requests) && !busy(images);
		});
	}

	private static boolean busy(ThreadPoolExecutor pool) {
		// A pool counts as busy while a task runs or still waits in its queue.
		return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
	}

	/** The app's own preferences ("mSP"). */
	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("mSP", Context.MODE_PRIVATE);
	}

	/** The app's start after the guide was seen: the splash, then the home. */
	protected static IndexActivity startHome() throws Exception {
		// Written before the splash is built, so the splash already finds the guide marked as
		// seen.
		prefs().edit().putInt("guide", 1).commit();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Advances the looper's clock by 3 s, so the splash's delayed move to the home runs
		// without real waiting.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		IndexActivity home = next(welcome, IndexActivity.class);
		// The condition never holds, so this only runs the looper for a full second while the
		// home's first background work lands.
		waitFor(() -> false, 1);
		return home;
	}

	/** Runs the main looper while background work (HTTP, images) goes on, until the condition holds. */
	protected static boolean waitFor(Callable<Boolean> condition) throws Exception {
		return waitFor(condition, 20);
	}

	protected static boolean waitFor(Callable<Boolean> condition, int seconds) throws Exception {
		// The deadline is in wall-clock time because the pools run on real threads. With 20
		// seconds it is 20 * 1000L = 20000 ms, computed as a long.
		for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; ) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(100);
		}
		// One last idle and check after the deadline, so a condition that came true during the
		// final sleep still counts. The result is returned, not asserted.
		ShadowLooper.idleMainLooper();
		return condition.call();
	}

	/** The screen that `from` opened next (waiting for it), created and shown as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
		final ShadowActivity shadow = shadowOf(from);
		final Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the one taken is kept; a later
		// call would see the start after it.
		waitFor(() -> (started[0] = shadow.getNextStartedActivity()) != null);
		assertNotNull("a screen was opened from " + from.getClass().getSimpleName(), started[0]);
		assertEquals(expected.getName(), started[0].getComponent().getClassName());
		// Built from the started intent, so the new screen reads the extras its opener put in.
		return (T) Robolectric.buildActivity(expected, started[0]).setup().get();
	}

	/** The screen comes to the front again (its child closed). */
	protected static void resume(Activity activity) {
		// Only onResume itself is called, by reflection, because it is protected.
		ReflectionHelpers.callInstanceMethod(activity, "onResume");
		ShadowLooper.idleMainLooper();
	}

	/** WeChat's answer: the callback screen it started for `asker` runs and closes, and `asker` shows again. */
	protected static void wechatAnswers(Activity asker, Class<? extends Activity> screen) throws Exception {
		// The callback screen must finish during its own setup; if it stays open, the assertion
		// fails.
		assertTrue(next(asker, screen).isFinishing());
		resume(asker);
	}

	/** Hands the result `child` finished with back to `parent`, for its request. */
	protected static void returnResult(Activity parent, Activity child) {
		ShadowActivity shadowChild = shadowOf(child);
		assertTrue(child.getClass().getSimpleName() + " finished", child.isFinishing());
		ShadowActivity.IntentForResult request = shadowOf(parent).getNextStartedActivityForResult();
		// When no request for a result is pending, a new intent naming the child's class is used
		// instead.
		Intent requestIntent = request != null ? request.intent : new Intent(parent, child.getClass());
		shadowOf(parent).receiveResult(requestIntent, shadowChild.getResultCode(), shadowChild.getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	/** Logs the seed user in on the login screen that `from` opened, and returns the result to `from`. */
	protected static void login(Activity from) throws Exception {
		loginAs(from, PHONE);
	}

	/** Logs the given seed user in on the login screen that `from` opened, and returns the result to `from`. */
	protected static void loginAs(Activity from, String phone) throws Exception {
		final LoginActivity login = next(from, LoginActivity.class);
		((EditText) login.findViewById(R.id.editText_phone_number)).setText(phone);
		((EditText) login.findViewById(R.id.editText_password)).setText(PASSWORD);
		login.findViewById(R.id.button_login).performClick();
		assertTrue("logged in", waitFor(login::isFinishing));
		shadowOf(from).receiveResult(login.getIntent(), shadowOf(login).getResultCode(),
				shadowOf(login).getResultIntent());
		// Waits up to 5 s for the session to hold this phone's user. Not asserted, so a slow
		// answer leaves the failure to the caller's own checks.
		waitFor(() -> AppSession.LoginManager.json != null
				&& phone.equals(AppSession.LoginManager.json.optString("mobile")), 5);
	}

	/** The texts a view and its visible children show. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		// An invisible or gone view hides its whole subtree, so none of its children are read.
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		// Empty texts are left out. The list is in depth-first order of the view tree.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}

	protected static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** True once some text on the screen contains `part`. */
	protected static boolean shows(final Activity activity, final String part) throws Exception {
		return waitFor(() -> {
			for (String text : texts(activity)) {
				if (text.contains(part)) {
					return true;
				}
			}
			return false;
		});
	}

	/** Taps row `position` of a list, as a finger on it would. */
	protected static void clickRow(AdapterView<?> list, int position) {
		// With no convertView, the adapter builds a fresh row, so the click has a view even when
		// the list was never laid out.
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
		ShadowLooper.idleMainLooper();
	}
}
