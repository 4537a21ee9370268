/*
 * Clears the container's layout transition when a transition finishes, so animated layout changes
 * apply only to the change that installed it. The start callback does nothing.
 */
package app.kid2;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

import ba.bilo.app.android.activities.kid.KidActivity;

public final class LayoutTransitionListener implements LayoutTransition.TransitionListener {
    public final KidActivity activity;

    @Override
    public void startTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int i) {
    }

    public LayoutTransitionListener(KidActivity kidActivity) {
        this.activity = kidActivity;
    }

    @Override
    public void endTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int i) {
        // The transition is removed from the container the binding currently exposes, whichever
        // view or transition type triggered this end callback.
        this.activity.getBinding().container.setLayoutTransition((LayoutTransition) null);
    }
}
