/*
 * Chooses the screen that follows the splash. It opens the index screen if the "guide" value
 * stored in "mSP" is at least the installed versionCode, and the guide otherwise; then it finishes
 * the welcome screen.
 */
package com.lanterel.activity.index;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lanterel.activity.util.AppUtils;

class SplashRunnable implements Runnable {
    final WelcomeActivity activity;

    SplashRunnable(WelcomeActivity welcomeActivity) {
        activity = welcomeActivity;
    }

    @Override
    public void run() {
        Intent intent;
        SharedPreferences sharedPreferences = activity.getSharedPreferences("mSP", Context.MODE_PRIVATE);
        int guide = sharedPreferences.getInt("guide", -1);
        // -1 means nothing is stored. Example: a stored 5 with versionCode 6 shows the guide again
        // after an update.
        if (guide != -1 && guide >= AppUtils.getPackageInfo(activity).versionCode) {
            intent = new Intent(activity, IndexActivity.class);
        } else {
            intent = new Intent(activity, GuideActivity.class);
        }

        activity.startActivity(intent);
        activity.finish();
    }
}
