package com.facebook.m.t.s;

import codec.StringCipher;

import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.cfqy.sdk.base.MJSDK;

import format.Concat;

import params.ParamMap;

public final class h_2$c implements AppsFlyerRequestListener {
  public h_2$c() {
  }

  @Override
  public final void onError(int code, String message) {
    ParamMap paramMap = new ParamMap();
    paramMap.values.put(StringCipher.decode("", ""), StringCipher.decode("", ""));
    paramMap.values.put(StringCipher.decode("", ""), Concat.join(new StringBuilder().append(StringCipher.decode("", "")).append(code), StringCipher.decode("", ""), message));
    MJSDK.TGE(StringCipher.decode("", ""), paramMap.toJson());
  }

  @Override
  public final void onSuccess() {
    ParamMap paramMap = new ParamMap();
    paramMap.values.put(StringCipher.decode("", ""), StringCipher.decode("", ""));
    paramMap.values.put(StringCipher.decode("", ""), StringCipher.decode("", ""));
    MJSDK.TGE(StringCipher.decode("", ""), paramMap.toJson());
  }
}
