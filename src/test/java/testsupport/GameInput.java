/*
 * Sends one of each input the activity handles, in the fixed order that UnityPlayerActivityTest
 * checks by index: space down and up, a character event, a touch, a joystick move, then a result
 * for request code 7. Everything goes through the activity's dispatch methods.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

/** What a player and the system send the game: keys, characters, a touch, a joystick move, a result. */
public final class GameInput {
  private GameInput() {}

  public static void send(Activity activity) {
    long now = SystemClock.uptimeMillis();
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE));
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE));
    // This constructor builds an ACTION_MULTIPLE event that carries the characters "ab" instead of
    // a key code.
    activity.dispatchKeyEvent(new KeyEvent(now, "ab", 0, 0));
    activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
    MotionEvent stick = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 0f, 0f, 0);
    stick.setSource(InputDevice.SOURCE_JOYSTICK);
    activity.dispatchGenericMotionEvent(stick);
    Intent request = new Intent("com.example.SIGN_IN");
    activity.startActivityForResult(request, 7);
    shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
  }
}
