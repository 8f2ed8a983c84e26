/*
 * Decodes the photo saved under the activity's tempFileName in the shared photo directory, rounds
 * it in parse, and shows the rounded bitmap in the activity's head picture view; errors are
 * ignored.
 */
package com.lanterel.activity.profile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.lanterel.common.AppSession;

import java.io.File;

class AvatarLoadCallback implements ResponseCallback {
	final ProfileActivity activity;
	
	AvatarLoadCallback(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object parse(String result) {
		// Reads the same file that the camera or picker listener named, so tempFileName must
		// already be set.
		Bitmap origin = BitmapFactory.decodeFile(new File(AppSession.photoDir, activity.tempFileName).getPath());
		Bitmap avatar = AppUtils.toRoundedBitmap(origin);
		// The source bitmap is recycled once toRoundedBitmap has returned, freeing its pixel
		// memory.
		origin.recycle();
		return avatar;
	}

	@Override
	public void onSuccess(Object result) {
		if (result != null) {
			activity.headPic.setImageBitmap((Bitmap) result);
		}
	}

	@Override
	public void onError(Throwable e) {}
}
