package com.facebook.m.t.s;

import com.cfqy.sdk.base.MJSDK;
import com.google.android.gms.appset.AppSetIdInfo;

import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.LocalHttpServer;
import testsupport.TestSupportKt;

/** Fires the ad SDK's callbacks: real requests to a local server, the app-set id, attribution, a click. */
@RunWith(RobolectricTestRunner.class)
public class AdCallbacksExample {
  @Test
  public void callbacks() throws Exception {
    int closedPort = TestSupportKt.closedPort();
    try (LocalHttpServer server = new LocalHttpServer()
        .serve("/ok", 200, "config=1".getBytes(StandardCharsets.UTF_8), 0)
        .serve("/broken", 500, "server error".getBytes(StandardCharsets.UTF_8), 0)) {
      OkHttpClient client = new OkHttpClient();
      client.newCall(new Request.Builder().url(server.url("/ok")).build()).enqueue(new c_2$b("ok"));
      client.newCall(new Request.Builder().url(server.url("/broken")).build()).enqueue(new c_2$b("broken"));
      client.newCall(new Request.Builder().url("http://127.0.0.1:" + closedPort + "/").build())
          .enqueue(new c_2$b("closed"));
      long end = System.currentTimeMillis() + 10_000;
      while (c_2.outcomes.size() < 3 && System.currentTimeMillis() < end) {
        Thread.sleep(20);
      }
    }
    new h_2$i().onSuccess(new AppSetIdInfo("3f2a-app-set", 1));
    new h_2$i().onSuccess(new AppSetIdInfo("", 2));
    new h_2$c().onSuccess();
    new h_2$c().onError(41, "no network");
    h_2$e click = new h_2$e();
    click.start();
    click.join();
    Thread.sleep(200);

    System.out.println("c_2 kept: app-set id " + c_2.gApsID + ", fetched " + c_2.isGApsID);
    c_2.outcomes.forEach((key, outcome) ->
        System.out.println("  request " + key + ": success " + outcome.getKey() + ", " + outcome.getValue()));
    System.out.println("MJSDK received:");
    MJSDK.calls.forEach(call -> System.out.println("  " + call));
  }
}
