package com.lanterel.common;

import android.net.Uri;

import com.lanterel.activity.model.JsonHolder;
import com.lanterel.activity.model.PaymentTypes;

/**
 * Session-wide state: the logged-in user's data, the pay type labels and the app's directories
 * (set by AppInitializer).
 */
public class AppSession {
  /**
   * These references never change; only their contents do.
   */
  public static final JsonHolder LoginManager = new JsonHolder();
  public static final PaymentTypes PayTypeMap = new PaymentTypes();
  public static final Uri smsUri = Uri.parse("content://sms/");
  /**
   * Null until AppInitializer.initialize has run. Each holds a path, not a File.
   */
  public static String cacheDir;
  public static String downloadDir;
  public static String photoDir;
  public static String tempDir;
  public static String updateUrl;
}
