// Stand-in for the camera QR scanner: returns the text a setting gives.
package com.dtr.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the camera QR scanner screen. There is no camera here: it finishes at once with
 * RESULT_OK and the extra {@code result} set to the scanned text, taken from the system property
 * {@code woxiang.scan}; without it it finishes with RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = System.getProperty("woxiang.scan");
		if (text != null)
			setResult(RESULT_OK, new Intent().putExtra("result", text));
		else
			setResult(RESULT_CANCELED);
		finish();
	}
}
