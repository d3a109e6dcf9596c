/*
 * Drives UnityPlayerActivity with Robolectric's ActivityController and checks what it forwards to
 * the UnityPlayer and MJSDK stubs, both of which record calls as strings. Before each test
 * MJSDK.calls is cleared and the controller is built from the package's launch intent with a
 * campaign extra. The player is read back as the content view's first child.
 */
package com.solbevio.matchrival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.cfqy.sdk.base.MJSDK;
import com.solbevio.GDPRTcf.GDPRTcfTools;
import com.solbevio.helpshift.HelpshiftHelper;
import com.solbevio.mmkv.MMKVHelper;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.GameInput;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
  private ActivityController<UnityPlayerActivity> controller;

  @Before
  public void buildFromLauncher() {
    MJSDK.calls.clear();
    // getLaunchIntentForPackage gives null when the package has no launcher activity, and then
    // putExtra throws.
    Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage("com.solbevio.matchrival");
    controller = Robolectric.buildActivity(UnityPlayerActivity.class, launcher.putExtra("campaign", "spring"));
  }

  /**
   * The activity must put the UnityPlayer first in the content view, or this cast fails.
   */
  private UnityPlayer player() {
    return (UnityPlayer) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
  }

  @Test
  public void launchConfiguresTheHelpersAndShowsTheFocusedPlayer() {
    Activity activity = controller.setup().get();
    assertEquals("com.solbevio.matchrival", activity.getPackageName());
    assertTrue(player().hasFocus());
    // containsAll is used because the activity records other settings too; the initSDK entry holds
    // the activity's simple class name, then its three ints.
    assertTrue(MJSDK.calls.containsAll(Arrays.asList(
        "setGDPRType[2]", "setIsUseFiS[true]", "initSDK[UnityPlayerActivity, 3, 1, 3]")));
    assertEquals("spring", activity.getSharedPreferences("", 0).getString("campaign", null));
    assertSame(activity, HelpshiftHelper.mainActivity);
    assertSame(activity, GDPRTcfTools.mainActivity);
    assertSame(activity, MMKVHelper.mainActivity);
  }

  @Test
  public void lifecycleOutsideMultiWindowPausesAndResumesThePlayerOnPauseAndResumeOnly() {
    Activity activity = controller.setup().get();
    controller.windowFocusChanged(true);
    Configuration landscape = new Configuration(activity.getResources().getConfiguration());
    landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
    // ORIENTATION_LANDSCAPE is 2, which gives the player's configurationChanged 2 entry.
    controller.configurationChange(landscape);
    activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
    // TRIM_MEMORY_UI_HIDDEN is 20 and TRIM_MEMORY_RUNNING_CRITICAL is 15; together with
    // onLowMemory, all three calls reach MJSDK but leave only two lowMemory entries in the player.
    activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
    activity.onLowMemory();
    controller.newIntent(new Intent("com.example.PUSH"));
    UnityPlayer player = player();
    controller.pause().stop().destroy();

    assertEquals(Arrays.asList("resume", "windowFocusChanged true", "configurationChanged 2", "lowMemory",
        "lowMemory", "newIntent com.example.PUSH", "pause", "destroy"), player.calls.subList(0, 8));
    // Sliced from the first oGCSa so that entries recorded earlier are skipped; stop reaches MJSDK
    // as oGCSp but leaves no player entry.
    assertEquals(Arrays.asList("oGCSa[]", "MJSDKOnResume[]", "onTrimMemory[20]", "onTrimMemory[15]",
        "onLowMemory[]", "MJSDKOnNewIntent[com.example.PUSH]", "MJSDKOnPause[]", "oGCSp[]", "MJSDKOnAppExit[]"),
        MJSDK.calls.subList(MJSDK.calls.indexOf("oGCSa[]"), MJSDK.calls.size()));
  }

  @Test
  public void inMultiWindowStartAndStopDriveThePlayer() {
    controller.create();
    shadowOf(controller.get()).setInMultiWindowMode(true);
    controller.start().resume().pause().stop();
    // Four lifecycle steps give three player entries here, while outside multi-window mode only
    // resume and pause reach the player.
    assertEquals(Arrays.asList("resume", "resume", "pause"), player().calls);
  }

  @Test
  public void inputReachesThePlayerAndResultsReachTheSdk() {
    Activity activity = controller.setup().get();
    GameInput.send(activity);

    List<String> calls = player().calls;
    // Index 0 is setup's resume; 62 is KEYCODE_SPACE, and the "ab" event at index 3 is injected
    // rather than passed to onKeyDown.
    assertEquals(Arrays.asList("onKeyDown 62", "onKeyUp 62"), calls.subList(1, 3));
    assertTrue(calls.get(3).startsWith("injectEvent KeyEvent { action=ACTION_MULTIPLE"));
    assertEquals(Arrays.asList("onTouchEvent ACTION_DOWN", "onGenericMotionEvent ACTION_MOVE"), calls.subList(4, 6));
    // Request code 7 and RESULT_OK, which is -1.
    assertTrue(MJSDK.calls.contains("oMJAR[7, -1]"));
  }
}
