package com.lanterel.common;

/**
 * The WeChat authorisation code for binding an account, left by the WeChat callback.
 */
public class AppState2 {
  public static String wxCode;
  public static boolean wxCodeReady;
  public static Object pendingAuth;
}
