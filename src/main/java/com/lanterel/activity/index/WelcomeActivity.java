/*
 * A full-screen splash that shows the welcome image and, after 3 seconds, runs SplashRunnable,
 * which opens the next screen and finishes this one. The handler holds the runnable until then,
 * and onDestroy removes it.
 */
package com.lanterel.activity.index;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.util.AppUtils;
import com.cytadex.woxiang.R;

public class WelcomeActivity extends BaseActivity {

    private Handler handler  = new Handler();
    private ImageView splashImage;


    private Runnable launchRunnable = new SplashRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //全屏显示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);

        splashImage = (ImageView) findViewById(R.id.img);
        Bitmap iconBitmap = AppUtils.decodeRawBitmap(this, R.drawable.welcome_img);
        splashImage.setImageBitmap(iconBitmap);

        // The delay is 3000 ms. The handler was created on the main thread, so the runnable runs
        // there.
        handler.postDelayed(launchRunnable, 3000);
    }

    @Override
    protected void onDestroy() {
        // A splash left before its delay ends opens nothing more.
        handler.removeCallbacks(launchRunnable);
        super.onDestroy();
    }
}
