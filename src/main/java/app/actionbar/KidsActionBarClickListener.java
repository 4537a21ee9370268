/*
 * Routes a view click, by an action code fixed at construction, to the kids action bar. All popup
 * state stays in KidsActionBar; this class holds only the code and the bar reference.
 */
package app.actionbar;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ba.bilo.app.android.view.actionbar.KidsActionBar;

import app.ui.binding.VariantBinding;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click listener of the kids action bar: action 0 toggles the kid popup when
 * there is more than one kid, any other action animates the popup list.
 */
public final class KidsActionBarClickListener implements View.OnClickListener {
    public final int action;
    public final KidsActionBar actionBar;

    public KidsActionBarClickListener(KidsActionBar actionBar, int action) {
        this.action = action;
        this.actionBar = actionBar;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                {
                    KidsActionBar actionBar = this.actionBar;
                    // With zero or one kid there is nothing to switch to, so the click is ignored.
                    if (actionBar.getKids().size() > 1) {
                        actionBar.togglePopup();
                    }
                    return;
                }
            default:
                {
                    KidsActionBar actionBar = this.actionBar;
                    VariantBinding variantBinding = actionBar.getPopupBinding();
                    // popupBinding must be set before this listener fires; otherwise a Kotlin
                    // UninitializedPropertyAccessException is thrown and no animation starts.
                    if (variantBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("popupBinding");
                        throw null;
                    } else {
                        ((RecyclerView) variantBinding.context).startAnimation(actionBar.getSlideUpAnimation());
                    }
                    return;
                }
        }
    }
}
