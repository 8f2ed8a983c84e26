package com.lanterel.common;

/**
 * Flags that screens leave for each other: the current area id, order changes, pay results and
 * the WeChat sign-in code.
 */
public class AppState {
  /**
   * Plain static fields: not synchronized, and lost when the process ends.
   */
  public static String cid;
  public static boolean postConfirmed;
  public static boolean orderChanged;
  public static boolean payResultReturned;
  public static String wechatCode;
  /**
   * The WeChat authorisation code for binding an account, left by the WeChat callback.
   */
  public static String wxCode;
  public static boolean wxCodeReady;
  public static Object pendingAuth;
}
