/*
 * Acts on the choice made in the image-source dialog. Item 0 picks from the gallery with cropping
 * under request code 0, and any other item opens the camera under request code 1. Both write to a
 * fresh temp file in the activity's image directory, and its name is kept on the activity so the
 * result handler can find the picture.
 */
package com.lanterel.activity.shopping.web;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;

import java.io.File;

class ImageSourceListener implements DialogInterface.OnClickListener {


    final WebActivity activity;
    ImageSourceListener(WebActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 is the first dialog item, the album.
        if (which == 0) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent
                    .setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");// 相片类型
            activity.tempFileName = "temp"+SystemClock.currentThreadTimeMillis()+".png";
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.imageDir, activity.tempFileName)));
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", activity.aspectX);

            intent.putExtra("aspectY", activity.aspectY);
            // The aspect values serve as both the crop ratio and the output size, so 300 and 200
            // give a 3:2 image of 300x200 pixels.
            intent.putExtra("outputX", activity.aspectX);
            intent.putExtra("outputY", activity.aspectY);
            activity.startActivityForResult(intent, 0);// 启动裁剪程序
        } else {
            // The camera picture is not cropped here; the activity crops it once request code 1
            // returns.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 启动手机相机程序，这个是action
            activity.tempFileName = "temp"+SystemClock.currentThreadTimeMillis()+".png";
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.imageDir, activity.tempFileName)));

            activity.startActivityForResult(intent,
                    1);
        }

    }

}
