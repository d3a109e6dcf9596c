/*
 * Static holder for the support helper's activity, domain and app id. Each field stays null until
 * its setter runs, and a later call overwrites it.
 */
package com.solbevio.helpshift;

import android.app.Activity;

/** Holds what the support helper is started with. */
public final class HelpshiftHelper {
  public static Activity mainActivity;
  public static String domain;
  public static String appId;

  private HelpshiftHelper() {}

  public static void setMainActivity(Activity activity) {
    mainActivity = activity;
  }

  public static void Init(String domainName, String platformId) {
    domain = domainName;
    appId = platformId;
  }
}
