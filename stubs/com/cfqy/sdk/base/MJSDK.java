// Stand-in for the ad SDK's entry point, which is not part of this project. It shows no ads: it
// keeps each setting, lifecycle call and tracking event that it is given, so that a run can show them.
package com.cfqy.sdk.base;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MJSDK {
  /** The game's side of the SDK's callbacks. */
  public interface UnityListener {}

  public static final List<String> calls = new CopyOnWriteArrayList<>();

  private MJSDK() {}

  private static void keep(String name, Object... args) {
    calls.add(name + Arrays.toString(args));
  }

  public static void setIsAmaP(int value) { keep("setIsAmaP", value); }
  public static void setDPSU(String value) { keep("setDPSU", value); }
  public static void setGDPRType(int value) { keep("setGDPRType", value); }
  public static void setLocalMediationType(int value) { keep("setLocalMediationType", value); }
  public static void setIsUseAdHealthLineItem(boolean value) { keep("setIsUseAdHealthLineItem", value); }
  public static void setIsUseAdHealth(boolean value) { keep("setIsUseAdHealth", value); }
  public static void setIsUseFirebaseFirstOpenTime(boolean value) { keep("setIsUseFirebaseFirstOpenTime", value); }
  public static void setIsTestRank(boolean value) { keep("setIsTestRank", value); }
  public static void setIsUseYAM(boolean value) { keep("setIsUseYAM", value); }
  public static void setIsUseLV(boolean value) { keep("setIsUseLV", value); }
  public static void setIsUseFiDBI(boolean value) { keep("setIsUseFiDBI", value); }
  public static void setIsUseFiS(boolean value) { keep("setIsUseFiS", value); }
  public static void setIsUseFiDB(boolean value) { keep("setIsUseFiDB", value); }
  public static void setIsUseFiCDM(boolean value) { keep("setIsUseFiCDM", value); }
  public static void addESC(String value) { keep("addESC", value); }
  public static void setSII(long value) { keep("setSII", value); }
  public static void setUnityListener(UnityListener listener) { keep("setUnityListener", listener); }

  public static void initSDK(Activity activity, int type, int first, int second) {
    keep("initSDK", activity.getClass().getSimpleName(), type, first, second);
  }

  public static void MJSDKOnNewIntent(Intent intent) { keep("MJSDKOnNewIntent", intent.getAction()); }
  public static void MJSDKOnPause() { keep("MJSDKOnPause"); }
  public static void MJSDKOnResume() { keep("MJSDKOnResume"); }
  public static void MJSDKOnAppExit() { keep("MJSDKOnAppExit"); }
  public static void oGCSa() { keep("oGCSa"); }
  public static void oGCSp() { keep("oGCSp"); }
  public static void onLowMemory() { keep("onLowMemory"); }
  public static void onTrimMemory(int level) { keep("onTrimMemory", level); }
  public static void oMJAR(int requestCode, int resultCode, Intent data) { keep("oMJAR", requestCode, resultCode); }

  /** A tracking event with its JSON parameters. */
  public static void TGE(String event, String json) { keep("TGE", event, json); }
}
