package com.solbevio.GDPRTcf;

import android.app.Activity;

/** Holds the game's activity for the consent helper. */
public final class GDPRTcfTools {
  public static Activity mainActivity;

  private GDPRTcfTools() {}

  public static void setMainActivity(Activity activity) {
    mainActivity = activity;
  }
}
