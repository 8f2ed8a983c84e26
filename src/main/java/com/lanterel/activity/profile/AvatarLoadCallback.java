package com.lanterel.activity.profile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.lanterel.common.AppSession;

class AvatarLoadCallback implements ResponseCallback {
	final ProfileActivity activity;
	
	AvatarLoadCallback(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object parse(String result) {
		// The path is joined with no separator, so photoDir must end with one.
		Bitmap origin = BitmapFactory.decodeFile(AppSession.photoDir + activity.tempFileName);
		Bitmap avatar = AppUtils.toRoundedBitmap(origin);
		// The original is recycled only after rounding, since the rounded copy is drawn from it.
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
