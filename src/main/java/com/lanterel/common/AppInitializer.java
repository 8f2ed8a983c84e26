package com.lanterel.common;

import android.app.Activity;

import java.io.File;

/**
 * Start-up set-up run by the start screen: the app's working directories (created here) and the
 * address of the update check.
 */
public class AppInitializer {

  /**
   * Must run before anything reads AppSession's directory fields, which stay null until then.
   */
  public static void initialize(Activity activity) {
    // The cache directories may be emptied by the system; photos and downloads live under the
    // files directory.
    AppSession.cacheDir = makeDir(new File(activity.getCacheDir(), "image"));
    AppSession.tempDir = makeDir(new File(activity.getCacheDir(), "temp"));
    AppSession.photoDir = makeDir(new File(activity.getFilesDir(), "photo"));
    AppSession.downloadDir = makeDir(new File(activity.getFilesDir(), "download"));
    AppSession.updateUrl = "http://api.service.example/app/update";
  }

  private static String makeDir(File dir) {
    // The result of mkdirs is ignored: the path is stored either way.
    dir.mkdirs();
    return dir.getPath();
  }
}
