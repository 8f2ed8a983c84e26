package com.lanterel.activity.net;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.cytadex.woxiang.R;

/**
 * The small "loading" box shown over a screen while a request or a slow task runs.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Activity activity) {
		super(activity, R.style.loading_dialog);
		// Taps outside do not dismiss it; the back key still can, since it stays cancelable.
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_dialog);
	}
}
