/*
 * Checks that LoadingButton passes taps on its inner button to the click listener only while it is
 * not loading. Showing the loading state shows the progress view and clears the label; hiding it
 * restores the label from the text attribute.
 */
package ba.bilo.app.android.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LoadingButtonTest {

  static void tap(View view) {
    long now = SystemClock.uptimeMillis();
    // A down and an up at the same point, 50 ms apart, make a tap rather than a long press or a
    // drag.
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5f, 5f, 0));
    // View posts the click to the main looper, so the listener runs only after the looper is
    // idled.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void tapsReachTheListenerExceptWhileLoading() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    LoadingButton button = new LoadingButton(activity,
        Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "Send").build());
    activity.setContentView(button);
    // A one-element array lets the lambda change the count.
    int[] clicks = {0};
    button.setOnClickListener(v -> clicks[0]++);

    // The listener was set on the LoadingButton, yet the tap goes to binding.button, so the inner
    // button must pass clicks on.
    tap(button.binding.button);
    assertEquals(1, clicks[0]);

    button.showLoading();
    assertEquals(View.VISIBLE, button.binding.progress.getVisibility());
    assertEquals("", button.binding.button.getText().toString());
    // While loading, the count must stay at 1.
    tap(button.binding.button);
    assertEquals(1, clicks[0]);

    button.hideLoading();
    assertEquals(View.GONE, button.binding.progress.getVisibility());
    assertEquals("Send", button.binding.button.getText().toString());
    tap(button.binding.button);
    assertEquals(2, clicks[0]);
  }
}
