/*
 * Resolves the package's launcher intent and builds UnityPlayerActivity with it under Robolectric.
 * It then drives the activity through setup, focus, input, a landscape change, memory warnings, a
 * new intent, unloading and teardown. At the end it prints the calls recorded by the UnityPlayer
 * and by MJSDK.
 */
package com.solbevio.matchrival;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.cfqy.sdk.base.MJSDK;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.GameInput;

/** The game's start: Android launches the manifest's launcher activity, hosted by Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
  @Test
  public void launch() {
    // getLaunchIntentForPackage returns null when the package declares no launcher activity.
    Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage("com.solbevio.matchrival");
    System.out.println("launcher intent: " + launcher);
    try (ActivityController<UnityPlayerActivity> controller =
        Robolectric.buildActivity(UnityPlayerActivity.class, launcher)) {
      // setup runs create, start, postCreate, resume and visible, and windowFocusChanged(true)
      // then gives the window focus.
      UnityPlayerActivity activity = controller.setup().windowFocusChanged(true).get();
      // The cast expects a UnityPlayer as the first child of the content frame. Any other view
      // there throws ClassCastException.
      UnityPlayer player = (UnityPlayer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
      System.out.println("content view: " + player.getClass().getName() + ", focused: " + player.hasFocus());

      GameInput.send(activity);
      // The current configuration is copied so that only the orientation differs.
      Configuration landscape = new Configuration(activity.getResources().getConfiguration());
      landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
      // Robolectric recreates the activity unless the manifest declares that it handles this
      // change.
      controller.configurationChange(landscape);
      activity.onLowMemory();
      // TRIM_MEMORY_RUNNING_CRITICAL is the level sent while the app is still running in the
      // foreground.
      activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
      controller.newIntent(new Intent("com.example.PUSH"));
      activity.onUnityPlayerUnloaded();
      // The lifecycle ends before the recordings are printed, and try-with-resources then closes
      // the controller.
      controller.pause().stop().destroy();

      System.out.println("Unity player received:");
      player.calls.forEach(call -> System.out.println("  " + call));
      System.out.println("ad SDK received:");
      MJSDK.calls.forEach(call -> System.out.println("  " + call));
    }
  }
}
