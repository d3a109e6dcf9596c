package com.facebook.m.t.s;

import codec.StringCipher;

import com.cfqy.sdk.utils.LogUtil;
import com.safedk.android.internal.partials.FacebookNetworkBridge;

import common.TaskRunner;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import strings.Builders;

public final class c_2$b implements Callback {
  public final String val$b;

  public c_2$b(String str) {
    val$b = str;
  }

  @Override
  public final void onFailure(Call call, IOException iOException) {
    LogUtil.logError(Builders.start(StringCipher.decode("", "")).append(iOException.getMessage()).toString());
    final String finalKey1 = val$b;
    final String str2 = Builders.start(StringCipher.decode("", "")).append(iOException.getMessage()).toString();
    TaskRunner.scheduler.schedule(() -> c_2.oRnsHpRt(finalKey1, false, str2), 0L);
  }

  @Override
  public final void onResponse(Call call, Response response) throws IOException {
    LogUtil.logDebug(Builders.start(StringCipher.decode("", "")).append(response.code()).toString());
    if (200 == response.code() && FacebookNetworkBridge.okhttp3Response_body(response) != null) {
      final String key1 = val$b;
      String string = FacebookNetworkBridge.okhttp3Response_body(response).string();
      TaskRunner.getInstance().execute(() -> c_2.oRnsHpRt(key1, true, string));
      return;
    }
    final String str1 = StringCipher.decode("", "");
    final String str2 = FacebookNetworkBridge.okhttp3Response_body(response) != null ? FacebookNetworkBridge.okhttp3Response_body(response).string() : str1;
    final int n = response.code();
    final String str4 = Builders.start(StringCipher.decode("", "")).append(n).append(StringCipher.decode("", "")).append(str2).toString();
    final String str5 = val$b;
    TaskRunner.getInstance().execute(() -> c_2.oRnsHpRt(str5, false, str4));
  }
}
