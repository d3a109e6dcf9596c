/*
 * Hosts the Unity player as the app's single full-screen view and wires the Android lifecycle into
 * both Unity and the MJSDK library. onCreate configures and initializes MJSDK, messaging,
 * Helpshift and other helpers, rewrites one intent extra, then builds the UnityPlayer. After that,
 * input, focus, configuration and memory callbacks are forwarded to the player. Pause and resume
 * are split between onPause/onResume and onStart/onStop depending on whether resizable
 * multi-window mode is allowed.
 */
package com.solbevio.matchrival;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.google.firebase.ext.EnumParam;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import decoder.StringDecoder;

import com.cfqy.sdk.base.MJSDK;
import com.solbevio.FCMMessage.FirebaseRemoteMessage;
import com.solbevio.GDPRTcf.GDPRTcfTools;
import com.solbevio.gameframework.UnityAndroidToolExtra;
import com.solbevio.helpshift.HelpshiftHelper;
import com.solbevio.mmkv.MMKVHelper;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.MultiWindowSupport;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents {
  protected UnityPlayer unityPlayer; 
  
  /**
   * Hook applied to one launch-intent extra in onCreate; this class returns it unchanged, so a
   * subclass can override it to transform the value, which may be null when the extra is absent.
   */
  protected String resolveExtra(String pExtra) { 
    return pExtra; 
  }

  @Override protected void onActivityResult(int pRequestCode, int pResultCode, Intent pDate) {
    MJSDK.oMJAR(pRequestCode, pResultCode, pDate);
  }
  
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only ACTION_MULTIPLE events go straight to Unity; other key events take the normal
        // dispatch path, which reaches onKeyDown and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return unityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        unityPlayer.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        unityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return unityPlayer.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return unityPlayer.onKeyUp(keyCode, event);
    }

  @Override public boolean onTouchEvent(MotionEvent pEvent) {
    return unityPlayer.onTouchEvent(pEvent);
  }

  @Override public boolean onGenericMotionEvent(MotionEvent pEvent) {
    return unityPlayer.onGenericMotionEvent(pEvent);
  }

  @Override protected void onCreate(Bundle pBundle) {
    final String cryptString_1 = StringDecoder.decode("",
        "");
    // Must run before setContentView, because the window feature can no longer be requested once
    // content is added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(pBundle); 
    // All of these MJSDK setters are called before initSDK on the next lines.
    MJSDK.setIsAmaP(0);
    MJSDK.setDPSU(cryptString_1+StringDecoder.decode("", ""));
    MJSDK.setGDPRType(2);
    MJSDK.setLocalMediationType(3);
    MJSDK.setIsUseAdHealthLineItem(false);
    MJSDK.setIsUseAdHealth(false);
    MJSDK.setIsUseFirebaseFirstOpenTime(false);
    MJSDK.setIsTestRank(false);
    MJSDK.setIsUseYAM(false);
    MJSDK.setIsUseLV(false);
    MJSDK.setIsUseFiDBI(false);
    MJSDK.setIsUseFiS(true);
    MJSDK.setIsUseFiDB(false);
    MJSDK.setIsUseFiCDM(false);
    MJSDK.addESC(StringDecoder.decode("", ""));
    MJSDK.setSII(0L);
    MJSDK.setUnityListener(UnityAndroidToolExtra.currentcallbackinterfaceforunity);
    MJSDK.initSDK(this, 3, EnumParam.S1.getvalue(), EnumParam.S3.getvalue());
    FirebaseRemoteMessage.getInstance().initMessage(getApplicationContext(), this, getSharedPreferences(StringDecoder.decode("", ""), MODE_PRIVATE), getIntent());
    HelpshiftHelper.setMainActivity(this);
    HelpshiftHelper.Init(StringDecoder.decode("",
        ""),
        StringDecoder.decode("",
        ""));
    MJSDK.MJSDKOnNewIntent(getIntent()); 
    GDPRTcfTools.setMainActivity(this); 
    MMKVHelper.setMainActivity(this); 
    // Reads a string extra under one key, passes it through resolveExtra and stores the result
    // under another key, all before the UnityPlayer is constructed.
    String extra_1 = StringDecoder.decode("", "");
    extra_1 = resolveExtra(getIntent().getStringExtra(extra_1));
    getIntent().putExtra(StringDecoder.decode("", ""), extra_1);
    // The player is created last, so every input and lifecycle method that dereferences it relies
    // on onCreate having reached this line.
    unityPlayer = new UnityPlayer(this, this);
    setContentView(unityPlayer); 
    unityPlayer.requestFocus(); 
  }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
        MJSDK.MJSDKOnNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return this one rather than the
        // launch intent.
        setIntent(intent);
        unityPlayer.newIntent(intent);
    }

    @Override public void onUnityPlayerQuitted(){
    }
    
    @Override
    public void onUnityPlayerUnloaded()
    {
        // Sends the task to the background instead of finishing, so the activity stays alive after
        // Unity unloads.
        moveTaskToBack(true);
    }

    @Override protected void onDestroy() {
      // Unity is destroyed before the activity's own teardown, and MJSDK is told of the exit last.
      unityPlayer.destroy();
      super.onDestroy();
      MJSDK.MJSDKOnAppExit();
    }

    @Override
    public void onLowMemory() {
      super.onLowMemory();
      MJSDK.onLowMemory();
      unityPlayer.lowMemory();
    }

@Override protected void onPause() { super.onPause();
    MJSDK.MJSDKOnPause();
  MultiWindowSupport.saveMultiWindowMode(this);
  // With resizable windows allowed, the player keeps running while visible in another window and
  // is paused in onStop instead.
  if (MultiWindowSupport.getAllowResizableWindow(this)) { return; }
  unityPlayer.pause();
}

@Override protected void onResume() { super.onResume();
    MJSDK.MJSDKOnResume();
  // With resizable windows allowed, resuming is normally left to onStart; it happens here only
  // when the multi-window check reports a change to true.
  if (MultiWindowSupport.getAllowResizableWindow(this) && MultiWindowSupport.isMultiWindowModeChangedToTrue(this) == false) { return; }
  unityPlayer.resume();
}

    @Override protected void onStart() {
        super.onStart();
        MJSDK.oGCSa();
      // When resizable windows are not allowed, onResume does the resuming, so this returns early.
      if (MultiWindowSupport.getAllowResizableWindow(this) == false) { return; }
      unityPlayer.resume();
    }

@Override protected void onStop() { super.onStop();
    MJSDK.oGCSp();
  // Mirrors onStart: the player is paused here only in the resizable-window case, otherwise
  // onPause has done it.
  if (MultiWindowSupport.getAllowResizableWindow(this) == false) { return; }
  unityPlayer.pause();
}

    @Override public void onTrimMemory(int level) {
      super.onTrimMemory(level);
      MJSDK.onTrimMemory(level);
      // Every trim level goes to MJSDK, but Unity is told of low memory only at
      // TRIM_MEMORY_RUNNING_CRITICAL.
      if (level == TRIM_MEMORY_RUNNING_CRITICAL) unityPlayer.lowMemory();
    }
}
