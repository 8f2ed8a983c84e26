/*
 * Base for fragments that show ConfirmAlertDialog messages on IndexActivity's static instance
 * rather than on the fragment's own attached activity; subclasses must implement
 * handleBackPressed.
 */
package com.lanterel.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.lanterel.activity.index.IndexActivity;
import com.cytadex.woxiang.R;
import com.cytadex.woxiang.view.ConfirmAlertDialog;

public abstract class BaseFragment extends Fragment {
	/**
	 * Looked up on every call; when it returns null, or that activity is finishing, both
	 * showMessage methods show nothing.
	 */
	public Activity getHostActivity() {
		return IndexActivity.getInstance();
	}

	public abstract boolean handleBackPressed();

	protected void showMessage(int messageId) {
		if ((getHostActivity() != null) && (!getHostActivity().isFinishing()) && (messageId != 0)) {
			ConfirmAlertDialog confirmDialog = new ConfirmAlertDialog(getHostActivity());
			confirmDialog.setMessageResource(messageId);
			confirmDialog.show();
		}
	}

	public void showMessage(String message) {
		if ((getHostActivity() != null) && (!getHostActivity().isFinishing()) && (message != null)) {
			ConfirmAlertDialog confirmDialog = new ConfirmAlertDialog(getHostActivity());
			confirmDialog.setMessage(message);
			confirmDialog.show();
		}
	}

	public void showNetError(Throwable exception) {
		showMessage(R.string.net_error);
	}
}
