/*
 * Keeps the intro pager's auto-advance in step with the user. When a drag starts, it cancels the
 * activity's pending autoTransition task, purges the timer and fades the tabs back in if they were
 * hidden. When scrolling returns to idle after a drag, it asks the activity to schedule
 * auto-transition again. The dragging flag is a shared Ref.BooleanRef, so the code that built the
 * listener sees the same value. onPageSelected keeps the activity's currentPage up to date.
 */
package app.intro;

import android.view.animation.Animation;
import android.widget.HorizontalScrollView;

import androidx.viewpager2.widget.ViewPager2;

import ba.bilo.app.android.activities.introduction.IntroActivity;

import app.ui.binding.CalendarStyleBinding;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import com.google.android.material.tabs.TabLayout;

import java.util.TimerTask;

public final class IntroPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final IntroActivity activity;
    /**
     * Set when a drag begins and cleared at the next idle state. This lets only user drags trigger
     * rescheduling, not scrolls that settle on their own.
     */
    public final Ref.BooleanRef dragging;

    public IntroPageChangeListener(Ref.BooleanRef dragging, IntroActivity activity) {
        this.dragging = dragging;
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Settling, the state that is neither idle nor dragging, changes nothing.
        if (state != ViewPager2.SCROLL_STATE_IDLE) {
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                this.dragging.element = true;
                TimerTask autoTransition = this.activity.autoTransition;
                if (autoTransition != null) {
                    // The field is cleared before cancelling, so the activity never holds a
                    // cancelled task. purge then drops cancelled tasks from the timer's queue.
                    this.activity.autoTransition = null;
                    autoTransition.cancel();
                    this.activity.timer.purge();
                }
                IntroActivity introActivity = this.activity;
                if (!introActivity.tabsVisible) {
                    // Marked visible before the binding and animation checks, so the flag is
                    // already true if either throws.
                    introActivity.tabsVisible = true;
                    CalendarStyleBinding binding = introActivity.binding;
                    if (binding != null) {
                        HorizontalScrollView tabs = (TabLayout) binding.detail;
                        Animation animationFadeIn = introActivity.animationFadeIn;
                        if (animationFadeIn == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("animationFadeIn");
                            throw null;
                        }
                        tabs.startAnimation(animationFadeIn);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
            }
        } else if (this.dragging.element) {
            // The flag is cleared first so that a later idle not preceded by a drag does not
            // schedule a second auto-transition.
            this.dragging.element = false;
            this.activity.scheduleAutoTransition();
        }
    }

    @Override
    public void onPageSelected(int position) {
        this.activity.currentPage = position;
    }
}
