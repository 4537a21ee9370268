package app.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

import ba.bilo.app.android.view.CustomSingleDateAndTimePicker;
import ba.bilo.app.android.view.LoadingButton;
import ba.bilo.app.android.view.actionbar.SimpleActionBar;

/**
 * Keeps the four views of a date-and-time picker screen: a ConstraintLayout root, an action bar,
 * the custom picker and a loading submit button. It also keeps the caller's viewType.
 */
public final class DateTimePickerBinding {
    public final int viewType;
    public final ConstraintLayout root;
    public final SimpleActionBar actionBar;
    public final CustomSingleDateAndTimePicker picker;
    public final LoadingButton submitButton;

    public DateTimePickerBinding(
            ConstraintLayout rootView,
            SimpleActionBar actionBarLayout,
            CustomSingleDateAndTimePicker singleDateTimeLayout,
            LoadingButton defaultBtnLayout, int viewType) {
        // Both paths of the viewType test make identical assignments, so each field holds the same
        // argument whatever viewType is.
        this.viewType = viewType;
        if (viewType != 1) {
            this.root = rootView;
            this.actionBar = actionBarLayout;
            this.picker = singleDateTimeLayout;
            this.submitButton = defaultBtnLayout;
            return;
        }

        this.root = rootView;
        this.actionBar = actionBarLayout;
        this.picker = singleDateTimeLayout;
        this.submitButton = defaultBtnLayout;
    }
}
