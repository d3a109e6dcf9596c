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
  public final void onError(int n, String str) {
    ParamMap paramMap = new ParamMap();
    String str1 = StringCipher.decode("", "");
    String str2 = StringCipher.decode("", "");
    paramMap.values.put(str1, str2);
    String str4 = Concat.join(new StringBuilder().append(StringCipher.decode("", "")).append(n), StringCipher.decode("", ""), str);
    String str3 = StringCipher.decode("", "");
    paramMap.values.put(str3, str4);
    String json = paramMap.toJson();
    String str5 = StringCipher.decode("", "");
    MJSDK.TGE(str5, json);
  }

  @Override
  public final void onSuccess() {
    ParamMap paramMap = new ParamMap();
    String str = StringCipher.decode("", "");
    String str1 = StringCipher.decode("", "");
    paramMap.values.put(str, str1);
    String str2 = StringCipher.decode("", "");
    String str3 = StringCipher.decode("", "");
    paramMap.values.put(str2, str3);
    String str4 = StringCipher.decode("", "");
    MJSDK.TGE(str4, paramMap.toJson());
  }
}
