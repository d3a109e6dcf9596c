/*
 * Checks under Robolectric what reaches the ad SDK's shared state: the three HTTP outcomes fed
 * through c_2$b into c_2.outcomes, the app-set id given to h_2$i, and the TGE events that the
 * MJSDK stub records from h_2$c and the h_2$e thread. Exact lists are compared, so the order of
 * MJSDK.calls matters.
 */
package com.facebook.m.t.s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cfqy.sdk.base.MJSDK;
import com.google.android.gms.appset.AppSetIdInfo;

import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AdRequests;

@RunWith(RobolectricTestRunner.class)
public class AdCallbacksTest {
  @Before
  public void clear() {
    // MJSDK.calls is static and outlives each test, so without this the exact list checks below
    // would also see earlier tests' events.
    MJSDK.calls.clear();
  }

  /**
   * Polls on the test thread without running the main looper, and fails after ten seconds.
   */
  private static void await(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 10_000;
    while (!condition.getAsBoolean()) {
      assertTrue("condition not met in time", System.currentTimeMillis() < end);
      Thread.sleep(10);
    }
  }

  @Test
  public void eachRequestOutcomeReachesC2() throws Exception {
    AdRequests.send();
    assertEquals(Map.entry(true, "config"), c_2.outcomes.get("ok"));
    assertEquals(Map.entry(false, "503down"), c_2.outcomes.get("broken"));
    assertEquals(false, c_2.outcomes.get("closed").getKey());
    assertTrue(c_2.outcomes.get("closed").getValue().contains("127.0.0.1"));
  }

  @Test
  public void appSetIdIsKeptAndReportedOnlyWhenNotEmpty() throws Exception {
    c_2.setgApsID(null);
    // An empty id with scope 2 must leave gApsID null and still set isGApsID.
    new h_2$i().onSuccess(new AppSetIdInfo("", 2));
    assertEquals(null, c_2.gApsID);
    assertTrue(c_2.isGApsID);

    new h_2$i().onSuccess(new AppSetIdInfo("3f2a", 1));
    await(() -> !MJSDK.calls.isEmpty());
    assertEquals("3f2a", c_2.gApsID);
    assertEquals(Arrays.asList("TGE[app_set_id, {\"id\":\"3f2a\",\"scope\":1}]"), MJSDK.calls);
  }

  @Test
  public void attributionResultsAndClicksAreTracked() throws Exception {
    new h_2$c().onSuccess();
    new h_2$c().onError(41, "no network");
    h_2$e click = new h_2$e();
    click.start();
    click.join();
    assertEquals(Arrays.asList("TGE[, {\"\":\"\"}]", "TGE[, {\"\":\"41no network\"}]",
        "TGE[test_click, {\"time\":" + h_2.clickTime + "}]"), MJSDK.calls);
    assertTrue(h_2.clickTime > 0);
  }
}
