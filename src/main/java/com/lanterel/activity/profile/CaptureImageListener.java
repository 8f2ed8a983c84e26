/*
 * On click, starts the camera to save a photo into the shared photo directory under a fresh temp
 * file name, then dismisses the photo popup.
 */
package com.lanterel.activity.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;

import com.lanterel.common.AppSession;

import java.io.File;

class CaptureImageListener implements View.OnClickListener {
	final ProfileActivity activity;
	
	CaptureImageListener(ProfileActivity activity) {
		this.activity = activity;
	}

	private void launchCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Stored on the activity, where AvatarLoadCallback later reads the same file.
		activity.tempFileName = "temp" + SystemClock.currentThreadTimeMillis() + ".png";
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AppSession.photoDir, activity.tempFileName)));
		// Request code 1 marks a camera result; the picker uses 0.
		activity.startActivityForResult(intent, 1);
	}
	
	@Override
	public void onClick(View v) {
		launchCamera();
		activity.photoPopup.dismiss();
	}
}
