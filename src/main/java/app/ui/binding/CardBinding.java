package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds a card layout's ConstraintLayout root and its name TextView, together with a viewType
 * given by the caller.
 */
public final class CardBinding {
    public final int viewType;
    public final ConstraintLayout root;
    public final TextView titleText;

    public CardBinding(
            ConstraintLayout rootView,
            ImageView ivIconLayout,
            ImageView ivBackgroundLayout,
            TextView tvNameLayout,
            int viewType) {
        this.viewType = viewType;
        if (viewType != 1) {
            this.root = rootView;
            this.titleText = tvNameLayout;
            return;
        }

        this.root = rootView;
        this.titleText = tvNameLayout;
    }

    /**
     * Every viewType falls to the same branch, not only 0, so this always returns the root stored
     * by the constructor.
     */
    public ConstraintLayout getRoot() {
        switch (viewType) {
            case 0:
            default:
                return root;
        }
    }
}
