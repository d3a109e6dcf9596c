package com.solbevio.mmkv;

import android.app.Activity;

/** Holds the game's activity for the storage helper. */
public final class MMKVHelper {
  public static Activity mainActivity;

  private MMKVHelper() {}

  public static void setMainActivity(Activity activity) {
    mainActivity = activity;
  }
}
