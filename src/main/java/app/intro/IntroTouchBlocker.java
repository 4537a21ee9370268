/*
 * Touch listener that always returns true, consuming every touch so the view's own touch handling
 * never runs.
 */
package app.intro;

import android.view.MotionEvent;
import android.view.View;

public final class IntroTouchBlocker implements View.OnTouchListener {
    public static final IntroTouchBlocker INSTANCE = new IntroTouchBlocker();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
