package com.cytadex.woxiang.view;

import android.widget.Toast;

import com.cytadex.woxiang.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Result of a QQ or Qzone share from the share dialog: success and failure are shown as a toast,
 * a cancelled share says nothing.
 */
final class ShareUiListener implements IUiListener {
	final ShareDialog dialog;

	ShareUiListener( ShareDialog dialog ) {
		this.dialog = dialog;
	}

	@Override
	public void onComplete( Object response ) {
		Toast.makeText( dialog.activity, R.string.share_success, Toast.LENGTH_SHORT ).show();
	}

	@Override
	public void onError( UiError error ) {
		Toast.makeText( dialog.activity, R.string.share_failed, Toast.LENGTH_SHORT ).show();
	}

	@Override
	public void onCancel() {
	}
}
