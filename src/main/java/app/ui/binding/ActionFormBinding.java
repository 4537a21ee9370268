/*
 * Holds the views of a form layout (a root container, a loading submit button, an input field and
 * a title text) together with the viewType the caller passed in.
 */
package app.ui.binding;

import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ba.bilo.app.android.view.LoadingButton;
import ba.bilo.app.android.view.actionbar.SimpleActionBar;

public final class ActionFormBinding {
    public final int viewType;
    public final RelativeLayout container;
    public final LoadingButton submitButton;
    public final EditText inputField;
    public final TextView titleText;

    public ActionFormBinding(
            RelativeLayout rootView,
            SimpleActionBar actionBarLayout,
            LoadingButton submitButton,
            EditText etInputLayout,
            TextView tvTextLayout, int viewType) {
        // viewType is stored as given. The value 1 and every other value lead to the same four
        // assignments, so it changes no field.
        this.viewType = viewType;
        if (viewType != 1) {
            this.container = rootView;
            this.submitButton = submitButton;
            this.inputField = etInputLayout;
            this.titleText = tvTextLayout;
            return;
        }

        this.container = rootView;
        this.submitButton = submitButton;
        this.inputField = etInputLayout;
        this.titleText = tvTextLayout;
    }
}
