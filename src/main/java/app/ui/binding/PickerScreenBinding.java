/*
 * Serves two layouts. One has a RecyclerView, three radio-option texts and a nested
 * warning-profile binding. The other is a dialog with date and value sections, a date-and-time
 * picker and a MeasurePicker. The first constructor keeps parameters and fields aligned, while the
 * second scatters them: root gets the frameLayout argument and actionBar the outer LinearLayout.
 * An Object-field cast that fits one layout throws ClassCastException on an instance of the other.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import ba.bilo.app.android.view.CustomSingleDateAndTimePicker;
import ba.bilo.app.android.view.actionbar.SimpleActionBar;
import ba.bilo.app.android.view.measurePicker.MeasurePicker;

import net.bohush.geometricprogressview.GeometricProgressView;

import ba.bilo.app.android.databinding.LayoutWarningProfileBinding;

/**
 * Fifteen fields filled by two layouts. No viewType is stored, so the caller must know which
 * constructor built an instance. Typed fields hold the same type either way; the Object fields
 * differ between the two.
 */
public final class PickerScreenBinding {

    public final ConstraintLayout root;
    public final Object actionBar;
    public final ImageButton closeButton;
    public final TextView titleText;
    public final Object listView;
    public final FrameLayout container;
    public final Object container2;
    public final TextView subtitleText;
    public final TextView footerText;
    public final GeometricProgressView progressView;
    public final Object measurePicker;
    public final Object firstLabel;
    public final Object secondLabel;
    public final Object thirdLabel;
    /**
     * Holds a LayoutWarningProfileBinding from the first constructor and the title ImageView from
     * the second.
     */
    public final Object extraBinding;

    /**
     * Here the label fields hold the three radio-option TextViews, and measurePicker holds a
     * NestedScrollView rather than a picker.
     */
    public PickerScreenBinding(
            ConstraintLayout rootView,
            SimpleActionBar actionBarLayout,
            ImageButton ibCloseLayout,
            TextView tvTitleLayout,
            RecyclerView itemsAdapterLayout,
            FrameLayout limitedSizeLayout,
            RelativeLayout container,
            TextView tvSubtitleLayout,
            TextView tvSubmitLayout,
            GeometricProgressView gpvProgressLayout,
            NestedScrollView radioGroupLayout,
            TextView firstRadioButtonLayout,
            TextView secondRadioButtonLayout,
            TextView thirdRadioButtonLayout,
            LayoutWarningProfileBinding previewContainerLayout) {

        // Arguments are stored in declaration order, so listView is a RecyclerView, container2 a
        // RelativeLayout and extraBinding a nested binding rather than a view.
        this.root = rootView;
        this.actionBar = actionBarLayout;
        this.closeButton = ibCloseLayout;
        this.titleText = tvTitleLayout;
        this.listView = itemsAdapterLayout;
        this.container = limitedSizeLayout;
        this.container2 = container;
        this.subtitleText = tvSubtitleLayout;
        this.footerText = tvSubmitLayout;
        this.progressView = gpvProgressLayout;
        this.measurePicker = radioGroupLayout;
        this.firstLabel = firstRadioButtonLayout;
        this.secondLabel = secondRadioButtonLayout;
        this.thirdLabel = thirdRadioButtonLayout;
        this.extraBinding = previewContainerLayout;
    }

    public PickerScreenBinding(
            LinearLayout dialogLayout,
            ImageButton dateButton,
            ImageButton valueButton,
            ConstraintLayout frameLayout,
            ConstraintLayout dateLayout,
            ConstraintLayout savingLayout,
            ConstraintLayout valueLayout,
            CustomSingleDateAndTimePicker datePicker,
            TextView dateLabel,
            FrameLayout dateLabelLayout,
            TextView dateTitle,
            MeasurePicker measurePicker,
            GeometricProgressView progressView,
            ImageView titleIcon,
            TextView titleLabel) {

        // Second layout: closeButton and firstLabel get the date and value ImageButtons.
        // secondLabel, thirdLabel and listView get the date, saving and value ConstraintLayouts.
        this.actionBar = dialogLayout;
        this.closeButton = dateButton;
        this.firstLabel = valueButton;
        this.root = frameLayout;
        this.secondLabel = dateLayout;
        this.thirdLabel = savingLayout;
        this.listView = valueLayout;
        // container2 holds the CustomSingleDateAndTimePicker. measurePicker holds the
        // MeasurePicker, the only case in which it holds a picker.
        this.container2 = datePicker;
        this.titleText = dateLabel;
        this.container = dateLabelLayout;
        // The typed TextView fields change roles here: titleText gets dateLabel, subtitleText gets
        // dateTitle and footerText gets titleLabel.
        this.subtitleText = dateTitle;
        this.measurePicker = measurePicker;
        this.progressView = progressView;
        this.extraBinding = titleIcon;
        this.footerText = titleLabel;
    }
}
