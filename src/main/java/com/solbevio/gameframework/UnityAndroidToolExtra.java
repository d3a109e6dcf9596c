package com.solbevio.gameframework;

import com.cfqy.sdk.base.MJSDK;

/** What the game hands to the ad SDK. */
public final class UnityAndroidToolExtra {
  /** The game's listener for the ad SDK's callbacks, set from Unity. */
  public static MJSDK.UnityListener currentcallbackinterfaceforunity;

  private UnityAndroidToolExtra() {}
}
