package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class PairRowBinding {
    public final int viewType;
    public final LinearLayout root;
    public final TextView firstText;
    public final TextView secondText;

    /**
     * Any viewType is accepted. The logo and name TextViews are stored the same
     * way in both branches.
     */
    public PairRowBinding(
            LinearLayout rootView,
            TextView logoText,
            TextView nameText,
            int viewType) {
        this.viewType = viewType;
        if (viewType != 1) {
            this.root = rootView;
            this.firstText = logoText;
            this.secondText = nameText;
            return;
        }

        this.root = rootView;
        this.firstText = logoText;
        this.secondText = nameText;
    }
}
