/*
 * Waits for replies from other threads by draining the main looper, checking the condition and
 * sleeping 5 ms in turn, failing after twenty seconds of wall-clock time.
 */
package ba.bilo.app.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper, where the stand-ins answer, until done holds; the API stand-in answers in real time. */
public final class MainLooper {
    private MainLooper() {
    }

    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        // Draining precedes every check, so queued callbacks run even if done already holds.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }
}
