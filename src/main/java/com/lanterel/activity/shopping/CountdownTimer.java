/*
 * Holds the seconds left until an end time given in epoch seconds, and the four views that show
 * them. Each run sends one message to a CountdownHandler, which does the decrement and the
 * display.
 */
package com.lanterel.activity.shopping;

import android.os.Handler;
import android.widget.TextView;

public class CountdownTimer implements Runnable {

    long remainingSeconds;
    TextView dayView;
    TextView hourView;
    TextView minuteView;
    TextView secondView;
    private Handler handler = new CountdownHandler(this);

    public CountdownTimer(long endTime, TextView day,
                          TextView hour, TextView minute, TextView second) {
        remainingSeconds = endTime
                - System.currentTimeMillis() / 1000;
        dayView = day;
        hourView = hour;
        minuteView = minute;
        secondView = second;

    }

    @Override
    public void run() {
        handler.sendEmptyMessage(0);
    }
}
