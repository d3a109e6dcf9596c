/*
 * Sends two events through MJSDK.TGE, and ParamMap turns the parameters of each into a JSON
 * object. app_set_id carries the id and its scope. test_click carries a time, which is also kept
 * in clickTime.
 */
package com.facebook.m.t.s;

import com.cfqy.sdk.base.MJSDK;

import params.ParamMap;

/** Sends the ad SDK's own tracking events. */
public final class h_2 {
  public static volatile long clickTime;

  private h_2() {
  }

  public static void trackAppSetId(String id, int scope) {
    ParamMap paramMap = new ParamMap();
    paramMap.values.put("id", id);
    paramMap.values.put("scope", scope);
    MJSDK.TGE("app_set_id", paramMap.toJson());
  }

  public static void ntestClick(long time) {
    clickTime = time;
    ParamMap paramMap = new ParamMap();
    paramMap.values.put("time", time);
    MJSDK.TGE("test_click", paramMap.toJson());
  }
}
