package com.lanterel.common;

import android.view.View;

/**
 * Guards buttons against double taps: tells whether a click came too soon after the last one.
 */
public class ClickUtils {
  /**
   * One time shared by every view, so a tap on one button just after another also counts as fast.
   */
  private static long lastClickTime;

  /**
   * True when this click follows the previous one within half a second.
   */
  public static boolean isFastClick(View view) {
    long now = System.currentTimeMillis();
    boolean fast = now - lastClickTime < 500;
    lastClickTime = now;
    return fast;
  }
}
