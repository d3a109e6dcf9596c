// Stand-in for the attribution SDK's request listener, which is not part of this project.
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
  void onSuccess();

  void onError(int code, String message);
}
