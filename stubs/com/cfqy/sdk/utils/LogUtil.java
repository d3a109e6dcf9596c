// Stand-in for the ad SDK's logger, which is not part of this project: it writes to Android's log.
package com.cfqy.sdk.utils;

import android.util.Log;

public final class LogUtil {
  private static final String TAG = "MJSDK";

  private LogUtil() {}

  public static void logError(String message) {
    Log.e(TAG, message);
  }

  public static void logDebug(String message) {
    Log.d(TAG, message);
  }
}
