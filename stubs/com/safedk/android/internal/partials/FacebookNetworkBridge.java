// Stand-in for the network monitor's bridge, which is not part of this project: it hands the
// response's body on unwatched.
package com.safedk.android.internal.partials;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class FacebookNetworkBridge {
  private FacebookNetworkBridge() {}

  public static ResponseBody okhttp3Response_body(Response response) {
    return response.body();
  }
}
