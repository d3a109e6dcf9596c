// Stand-in for the Unity engine's multi-window helper, which is not part of this project. Its
// answers come from the activity's own multi-window state.
package com.unity3d.player;

import android.app.Activity;

public final class MultiWindowSupport {
  private static boolean savedMultiWindowMode;

  private MultiWindowSupport() {}

  public static void saveMultiWindowMode(Activity activity) {
    savedMultiWindowMode = activity.isInMultiWindowMode();
  }

  public static boolean getAllowResizableWindow(Activity activity) {
    return activity.isInMultiWindowMode();
  }

  public static boolean isMultiWindowModeChangedToTrue(Activity activity) {
    return !savedMultiWindowMode && activity.isInMultiWindowMode();
  }
}
