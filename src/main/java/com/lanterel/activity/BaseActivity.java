/*
 * Base for the app's activities. It opens one SharedPreferences shared by all of them, hides the
 * soft keyboard when a touch lands outside the focused EditText, shows ConfirmAlertDialog
 * messages, finishes on the back button, and shuts down a subclass's scheduler on destroy.
 * dispatchTouchEvent drives the keyboard path through isTouchOutside and hideKeyboard.
 */
package com.lanterel.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lanterel.activity.index.IndexActivity;
import com.cytadex.woxiang.R;
import com.cytadex.woxiang.view.ConfirmAlertDialog;

import java.util.concurrent.ScheduledExecutorService;

public class BaseActivity extends Activity {
	/**
	 * Static, so every subclass shares one instance. It is set at class load when IndexActivity
	 * already exists, and otherwise by the first onCreate.
	 */
	public static SharedPreferences preferences;
	/**
	 * Left null here; a subclass that runs timed work assigns it, and onDestroy shuts it down.
	 */
	public ScheduledExecutorService scheduler;

	static {
		if (IndexActivity.getInstance() != null)
			preferences = IndexActivity.getInstance().getSharedPreferences("mSP", MODE_PRIVATE);
	}

	private void stopScheduler() {
		// Skips a null or already shut down executor; shutdown stops further runs of periodic
		// tasks such as a per-second countdown.
		if ((this.scheduler != null) && (!this.scheduler.isShutdown()))
			this.scheduler.shutdown();
	}

	private void hideKeyboard(IBinder windowToken) {
		if (windowToken != null)
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private boolean isInRange(float value, int min, int max) {
		// Both bounds are exclusive, so a touch exactly on an edge counts as outside: with left
		// 100 and width 200, a rawX of 300 is not in range.
		return (value > min) && (value < max);
	}

	private boolean isTouchOutside(View view, MotionEvent event) {
		// Returns false when nothing has focus or the focused view is not an EditText, so the
		// keyboard is only hidden for touches away from a text field.
		boolean outside = false;
		if ((view != null) && ((view instanceof EditText))) {
			int[] location = new int[2];
			view.getLocationInWindow(location);
			int left = location[0];
			int top = location[1];
			int right = left + view.getWidth();
			int bottom = top + view.getHeight();
			if ((!isInRange(event.getRawX(), left, right))
					|| (!isInRange(event.getRawY(), top, bottom)))
				outside = true;
		}
		return outside;
	}

	public void showMessage(int messageId) {
		// Skips the dialog while the activity is finishing, and for id 0, which names no resource.
		if ((!isFinishing()) && (messageId != 0)) {
			ConfirmAlertDialog confirmDialog = new ConfirmAlertDialog(this);
			confirmDialog.setMessageResource(messageId);
			confirmDialog.show();
		}
	}

	public void showMessage(String message) {
		if ((!isFinishing()) && (message != null)) {
			ConfirmAlertDialog confirmDialog = new ConfirmAlertDialog(this);
			confirmDialog.setMessage(message);
			confirmDialog.show();
		}
	}

	public void showNetError(Throwable exception) {
		showMessage(R.string.net_error);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only on ACTION_DOWN, so the check runs once per gesture. The event is always passed
		// on to super afterwards.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View view = getCurrentFocus();
			if (isTouchOutside(view, event))
				hideKeyboard(view.getWindowToken());
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Handles only btn_back; subclasses such as UpdatePhoneActivity call super first to keep that
	 * behaviour.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Covers the case where the static block ran before IndexActivity existed.
		if (preferences == null) {
			preferences = getSharedPreferences("mSP", MODE_PRIVATE);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		stopScheduler();
		super.onDestroy();
	}
}
