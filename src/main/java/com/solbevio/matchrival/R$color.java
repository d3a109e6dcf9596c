/*
 * Integer resource IDs for the app's three theme colors.
 */
package com.solbevio.matchrival;

public final class R$color {
  public static int colorAccent=2131099743;

  public static int colorPrimary=2131099745;

  public static int colorPrimaryDark=2131099746;

  private R$color() {}
}
