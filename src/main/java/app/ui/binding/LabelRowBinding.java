/*
 * Pairs a row's ConstraintLayout root with its label TextView. The stored viewType has no effect,
 * because both constructor paths assign the same two fields.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class LabelRowBinding {
    public final int viewType;
    public final ConstraintLayout root;
    public final TextView labelText;

    public LabelRowBinding(
            ConstraintLayout rootView,
            TextView labelText, int viewType) {
        this.viewType = viewType;
        if (viewType != 1) {
            this.root = rootView;
            this.labelText = labelText;
            return;
        }

        this.root = rootView;
        this.labelText = labelText;
    }
}
