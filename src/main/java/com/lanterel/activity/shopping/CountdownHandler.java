/*
 * Each message lowers the owning CountdownTimer's remaining seconds by one. While the value is not
 * negative, it writes days, hours, minutes and seconds into the timer's four views.
 */
package com.lanterel.activity.shopping;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
    final CountdownTimer timer;

    CountdownHandler(CountdownTimer timer) {
        this.timer = timer;
    }

    @Override
    public void dispatchMessage(Message msg) {
        --timer.remainingSeconds;
        if (timer.remainingSeconds >= 0) {
            // For example, 90061 seconds gives 1 day, 1 hour, 1 minute and 1 second. Hours,
            // minutes and seconds are zero-padded to two digits, and once below zero the views
            // keep their last text.
            int day = (int) (timer.remainingSeconds / 60 / 60 / 24);
            int hour = (int) (timer.remainingSeconds / 60 / 60 % 24);
            int minute = (int) (timer.remainingSeconds / 60 % 60);
            int second = (int) (timer.remainingSeconds % 60);

            timer.dayView.setText(String.valueOf(day) + "天");
            timer.hourView.setText(String.format("%02d", hour));
            timer.minuteView.setText(String.format("%02d", minute));
            timer.secondView.setText(String.format("%02d", second));
        }
    }
}
