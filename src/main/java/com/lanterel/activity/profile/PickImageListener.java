/*
 * On click, opens the image picker with crop extras so the chosen image is cropped to the
 * activity's crop size and written to a new temp file in the photo directory, then dismisses the
 * popup.
 */
package com.lanterel.activity.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;

import com.lanterel.common.AppSession;

import java.io.File;

class PickImageListener implements View.OnClickListener {
	final ProfileActivity activity;
	
	PickImageListener(ProfileActivity activity) {
		this.activity = activity;
	}
	
	private void launchGalleryPicker() {
		File tmpDir = new File(AppSession.photoDir);
		// The directory is created first because the cropped output is written there.
		if (!tmpDir.exists()) {
			tmpDir.mkdirs();
		}
		
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*");
		activity.tempFileName = "temp" + SystemClock.currentThreadTimeMillis() + ".png";
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AppSession.photoDir, activity.tempFileName)));
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", activity.cropWidth);
		intent.putExtra("aspectY", activity.cropHeight);
		intent.putExtra("outputX", activity.cropWidth);
		intent.putExtra("outputY", activity.cropHeight);
		// Request code 0 marks a gallery result.
		activity.startActivityForResult(intent, 0);
	}

	@Override
	public void onClick(View v) {
		launchGalleryPicker();
		activity.photoPopup.dismiss();
	}
}
