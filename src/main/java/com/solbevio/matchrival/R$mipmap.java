/*
 * Integer resource IDs for the launcher, round launcher, adaptive layer and notification icons.
 */
package com.solbevio.matchrival;

public final class R$mipmap {
  public static int app_icon=2131689472;

  public static int app_icon_round=2131689473;

  public static int ic_launcher_background=2131689475;

  public static int ic_launcher_foreground=2131689476;

  public static int notification_icon=2131689478;

  private R$mipmap() {}
}
