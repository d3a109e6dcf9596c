/*
 * Keeps one shared instance that holds the context, activity and preferences passed to
 * initMessage, and copies the launch intent's extras into those preferences under their own keys.
 * Until initMessage runs, the three fields are null. When the intent is null or has no extras,
 * only the three references are stored.
 */
package com.solbevio.FCMMessage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

/** Keeps the data of the push message that opened the game, for the game to read. */
public final class FirebaseRemoteMessage {
  private static final FirebaseRemoteMessage INSTANCE = new FirebaseRemoteMessage();

  public Context context;
  public Activity activity;
  public SharedPreferences preferences;

  private FirebaseRemoteMessage() {}

  public static FirebaseRemoteMessage getInstance() {
    return INSTANCE;
  }

  public void initMessage(Context context, Activity activity, SharedPreferences preferences, Intent intent) {
    this.context = context;
    this.activity = activity;
    this.preferences = preferences;
    Bundle extras = intent == null ? null : intent.getExtras();
    if (extras == null) {
      return;
    }
    SharedPreferences.Editor editor = preferences.edit();
    for (String key : extras.keySet()) {
      // Only String values are copied, and numbers, booleans and other types are skipped.
      if (extras.get(key) instanceof String) {
        editor.putString(key, (String) extras.get(key));
      }
    }
    // apply() writes to disk in the background, and reads see the new values at once.
    editor.apply();
  }
}
