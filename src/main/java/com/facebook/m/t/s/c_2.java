package com.facebook.m.t.s;

import com.cfqy.sdk.utils.LogUtil;

import java.util.AbstractMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** What the ad SDK's requests and the app-set id lookup gave. */
public final class c_2 {
  public static volatile String gApsID;
  public static volatile boolean isGApsID;
  /** The latest outcome of each request key: whether it succeeded, and its result. */
  public static final Map<String, Map.Entry<Boolean, String>> outcomes = new ConcurrentHashMap<>();

  private c_2() {
  }

  public static void setgApsID(String id) {
    gApsID = id;
  }

  public static void setIsGApsID(boolean fetched) {
    isGApsID = fetched;
  }

  public static void onRequestResult(String key, boolean success, String result) {
    outcomes.put(key, new AbstractMap.SimpleImmutableEntry<>(success, result));
    LogUtil.logDebug("request " + key + (success ? " succeeded: " : " failed: ") + result);
  }
}
