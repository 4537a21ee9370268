/*
 * Scroll listener for the view tree it is registered on. On every scroll change it asks the
 * activity's timeline view to refresh, keeping that view in step with the scroll position.
 */
package app.kid2;

import android.view.ViewTreeObserver;

import ba.bilo.app.android.activities.kid.KidActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final KidActivity activity;

    public ScrollListener(KidActivity kidActivity) {
        this.activity = kidActivity;
    }

    @Override
    public final void onScrollChanged() {
        KidActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Runs on every scroll step, so any work in refresh is repeated at scroll frequency.
        activity.getBinding().timeline.refresh();
    }
}
