/*
 * Work posted for the congrats screen that does one of two things, chosen by type. Type 0 hides
 * the progress view and opens the kid screen. Any other value hides the progress and download
 * views and shows the congrat view. Every step reads the activity's late-set binding, so this must
 * run only after that binding is assigned, or it throws UninitializedPropertyAccessException.
 */
package app.kid2;

import android.view.View;

import ba.bilo.app.android.activities.kid.CongratsActivity;

import ba.bilo.app.android.databinding.ActivityCongratsBinding;

import kotlin.jvm.internal.Intrinsics;

public final class CongratsRunnable implements Runnable {
    /** Selects which of the two actions {@link #run()} performs. */
    public final int type;
    public final CongratsActivity activity;

    public CongratsRunnable(CongratsActivity congratsActivity, int type) {
        this.type = type;
        this.activity = congratsActivity;
    }

    @Override
    public final void run() {
        // Only 0 is matched exactly, so 1, 2 or -1 all take the default branch. A caller passing
        // an unexpected value therefore gets the congrat display, not the navigation.
        switch (this.type) {
            case 0:
                {
                    CongratsActivity activity = this.activity;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    ActivityCongratsBinding binding = activity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // The progress view is hidden before openKidActivity runs, so it is not left
                    // spinning if this screen stays on the back stack.
                    binding.progress.setVisibility(View.GONE);
                    activity.openKidActivity();
                    return;
                }
            default:
                {
                    CongratsActivity activity = this.activity;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    ActivityCongratsBinding binding = activity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding.progress.setVisibility(View.GONE);
                    // The binding is read and checked again before each view change. Each read is
                    // the same field, so all three changes land on whichever binding is current at
                    // that moment.
                    ActivityCongratsBinding contentBinding = activity.binding;
                    if (contentBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    contentBinding.download.setVisibility(View.GONE);
                    ActivityCongratsBinding doneBinding = activity.binding;
                    if (doneBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Showing congrat last means that if an earlier binding check throws, the
                    // screen is left in its loading state rather than half switched.
                    doneBinding.congrat.setVisibility(View.VISIBLE);
                    return;
                }
        }
    }
}
