// Stand-in for the Unity engine's player view, which is not part of this project. It renders
// nothing: it keeps each call that the activity makes, so that a run can show them.
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer extends FrameLayout {
  public final IUnityPlayerLifecycleEvents lifecycleEvents;
  public final List<String> calls = new CopyOnWriteArrayList<>();

  public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
    super(context);
    this.lifecycleEvents = lifecycleEvents;
    setFocusable(true);
    setFocusableInTouchMode(true);
  }

  /**
   * This stub only records each call and returns true; Unity's player passes these calls and
   * events on to its engine.
   */
  private boolean keep(String call) {
    calls.add(call);
    return true;
  }

  public void pause() { keep("pause"); }

  public void resume() { keep("resume"); }

  public void windowFocusChanged(boolean hasFocus) { keep("windowFocusChanged " + hasFocus); }

  public void configurationChanged(Configuration config) { keep("configurationChanged " + config.orientation); }

  public void lowMemory() { keep("lowMemory"); }

  public void newIntent(Intent intent) { keep("newIntent " + intent.getAction()); }

  public void destroy() { keep("destroy"); }

  public boolean injectEvent(InputEvent event) { return keep("injectEvent " + event); }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) { return keep("onKeyDown " + keyCode); }

  @Override public boolean onKeyUp(int keyCode, KeyEvent event) { return keep("onKeyUp " + keyCode); }

  @Override public boolean onTouchEvent(MotionEvent event) {
    return keep("onTouchEvent " + MotionEvent.actionToString(event.getAction()));
  }

  @Override public boolean onGenericMotionEvent(MotionEvent event) {
    return keep("onGenericMotionEvent " + MotionEvent.actionToString(event.getAction()));
  }
}
