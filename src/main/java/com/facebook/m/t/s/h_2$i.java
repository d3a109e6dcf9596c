package com.facebook.m.t.s;

import android.text.TextUtils;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnSuccessListener;

import common.TaskRunner;

public final class h_2$i implements OnSuccessListener {
  public static void a(AppSetIdInfo appSetIdInfo) {
    int scope = appSetIdInfo.getScope();
    final String gApsId = appSetIdInfo.getId();
    if (!TextUtils.isEmpty(gApsId)) {
      c_2.setgApsID(gApsId);
      TaskRunner.getInstance().execute(() -> h_2.trackAppSetId(gApsId, scope));
    } 
    c_2.setIsGApsID(true);
  }

  @Override
  public final void onSuccess(Object object) {
    a((AppSetIdInfo)object);
  }
}
