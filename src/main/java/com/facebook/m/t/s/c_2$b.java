package com.facebook.m.t.s;

import codec.StringCipher;

import com.cfqy.sdk.utils.LogUtil;
import com.safedk.android.internal.partials.FacebookNetworkBridge;

import common.TaskRunner;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class c_2$b implements Callback {
  public final String requestKey;

  public c_2$b(String str) {
    requestKey = str;
  }

  @Override
  public final void onFailure(Call call, IOException iOException) {
    LogUtil.logError(new StringBuilder(StringCipher.decode("", "")).append(iOException.getMessage()).toString());
    final String message = new StringBuilder(StringCipher.decode("", "")).append(iOException.getMessage()).toString();
    TaskRunner.scheduler.schedule(() -> c_2.onRequestResult(requestKey, false, message), 0L);
  }

  @Override
  public final void onResponse(Call call, Response response) throws IOException {
    LogUtil.logDebug(new StringBuilder(StringCipher.decode("", "")).append(response.code()).toString());
    if (200 == response.code() && FacebookNetworkBridge.okhttp3Response_body(response) != null) {
      String body = FacebookNetworkBridge.okhttp3Response_body(response).string();
      TaskRunner.getInstance().execute(() -> c_2.onRequestResult(requestKey, true, body));
      return;
    }
    final String body = FacebookNetworkBridge.okhttp3Response_body(response) != null ? FacebookNetworkBridge.okhttp3Response_body(response).string() : StringCipher.decode("", "");
    final String message = new StringBuilder(StringCipher.decode("", "")).append(response.code()).append(StringCipher.decode("", "")).append(body).toString();
    TaskRunner.getInstance().execute(() -> c_2.onRequestResult(requestKey, false, message));
  }
}
