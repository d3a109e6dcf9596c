package testsupport;

import com.facebook.m.t.s.c_2;
import com.facebook.m.t.s.c_2$b;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The ad SDK's requests through OkHttp with c_2's callback, to a local server: "ok" is answered 200
 * "config", "broken" 503 "down", and "closed" goes to a port that nothing listens on. Returns once
 * c_2 holds all three outcomes.
 */
public final class AdRequests {
  private AdRequests() {}

  public static void send() throws IOException {
    int closedPort = TestSupportKt.closedPort();
    try (LocalHttpServer server = new LocalHttpServer()
        .serve("/ok", 200, "config".getBytes(StandardCharsets.UTF_8), 0)
        .serve("/broken", 503, "down".getBytes(StandardCharsets.UTF_8), 0)) {
      OkHttpClient client = new OkHttpClient();
      client.newCall(new Request.Builder().url(server.url("/ok")).build()).enqueue(new c_2$b("ok"));
      client.newCall(new Request.Builder().url(server.url("/broken")).build()).enqueue(new c_2$b("broken"));
      client.newCall(new Request.Builder().url("http://127.0.0.1:" + closedPort).build()).enqueue(new c_2$b("closed"));
      TestSupportKt.awaitMain(() -> c_2.outcomes.keySet().containsAll(Arrays.asList("ok", "broken", "closed")));
    }
  }
}
