/*
 * Integer resource IDs for a victory audio clip and an icon stored as raw resources.
 */
package com.solbevio.matchrival;

public final class R$raw {
  public static int audio_victory=2131820547;

  public static int smallicon=2131820558;

  private R$raw() {}
}
