/*
 * Sends requests through AdRequests, then calls onSuccess and onError directly on new h_2$i and
 * h_2$c instances and runs h_2$e as a thread. Finally it prints what c_2 and MJSDK recorded.
 */
package com.facebook.m.t.s;

import com.cfqy.sdk.base.MJSDK;
import com.google.android.gms.appset.AppSetIdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AdRequests;

/** Fires the ad SDK's callbacks: real requests to a local server, the app-set id, attribution, a click. */
@RunWith(RobolectricTestRunner.class)
public class AdCallbacksExample {
  @Test
  public void callbacks() throws Exception {
    AdRequests.send();
    new h_2$i().onSuccess(new AppSetIdInfo("3f2a-app-set", 1));
    new h_2$i().onSuccess(new AppSetIdInfo("", 2));
    new h_2$c().onSuccess();
    new h_2$c().onError(41, "no network");
    h_2$e click = new h_2$e();
    click.start();
    // join waits for the h_2$e thread to end. The sleep then adds 200 ms before the results are
    // read.
    click.join();
    Thread.sleep(200);

    System.out.println("c_2 kept: app-set id " + c_2.gApsID + ", fetched " + c_2.isGApsID);
    // Each entry pairs a request key with an outcome whose key and value are printed as the
    // success flag and its detail.
    c_2.outcomes.forEach((key, outcome) ->
        System.out.println("  request " + key + ": success " + outcome.getKey() + ", " + outcome.getValue()));
    System.out.println("MJSDK received:");
    MJSDK.calls.forEach(call -> System.out.println("  " + call));
  }
}
