package com.facebook.m.t.s;

import codec.StringCipher;

import com.cfqy.sdk.utils.LogUtil;

public final class h_2$e extends Thread {
  @Override
  public final void run() {
    long l = System.currentTimeMillis();
    LogUtil.logDebug(StringCipher.decode("", "") + l);
    h_2.ntestClick(l);
  }
}
