/*
 * Holds the views of four different layouts in six untyped fields, and the constructor that ran
 * fixes viewType. Code reading a field must check viewType first and cast to the type that
 * constructor stored. For example, in viewType 2 the field named chart holds the RelativeLayout
 * root and root holds the action bar.
 */
package app.ui.binding;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import ba.bilo.app.android.view.LoadingButton;
import ba.bilo.app.android.view.actionbar.SimpleActionBar;

import com.github.mikephil.charting.charts.LineChart;

/**
 * Six Object fields reused by four layouts, with viewType 2 to 5 selecting the mapping. Only
 * viewType 4 matches the field names.
 */
public final class ChartBinding {
    public final int viewType;
    public final Object root;
    public final Object chart;
    public final Object iconView;
    public final Object labelText;
    public final Object listLayout;
    public final Object valueText;

    public ChartBinding(
            ConstraintLayout rootView,
            LineChart chart,
            ImageView arrowView,
            LinearLayout dataLayout,
            TextView measureTitle,
            TextView measureValue) {

        // Here chart casts to LineChart, iconView to ImageView, listLayout to LinearLayout, and
        // labelText and valueText to TextView.
        this.viewType = 4;

        this.root = rootView;
        this.chart = chart;
        this.iconView = arrowView;
        this.listLayout = dataLayout;
        this.labelText = measureTitle;
        this.valueText = measureValue;
    }

    public ChartBinding(
            RelativeLayout root,
            SimpleActionBar actionBar,
            EditText countryCode,
            LoadingButton submitButton,
            EditText phoneNumber,
            TextView errorText) {
        // viewType 2, a phone entry form: labelText holds the LoadingButton, listLayout the
        // country-code EditText, and iconView the phone-number EditText.
        this.viewType = 2;

        this.chart = root;
        this.root = actionBar;
        this.listLayout = countryCode;
        this.labelText = submitButton;
        this.iconView = phoneNumber;
        this.valueText = errorText;
    }

    public ChartBinding(
            RelativeLayout root,
            SimpleActionBar actionBar,
            RelativeLayout searchLayout,
            RecyclerView vaccineList,
            ImageView clearButton,
            EditText searchText) {
        // viewType 3, a searchable list: listLayout holds the RecyclerView, labelText the search
        // RelativeLayout, iconView the clear ImageView and valueText the search EditText.
        this.viewType = 3;

        this.chart = root;
        this.root = actionBar;
        this.labelText = searchLayout;
        this.listLayout = vaccineList;
        this.iconView = clearButton;
        this.valueText = searchText;
    }

    /**
     * viewType 5: chart holds a TextView, labelText the delete ImageButton, and valueText the
     * lotNumber EditText.
     */
    public ChartBinding(
            ConstraintLayout rootView,
            TextView injectionDate,
            ImageButton deleteButton,
            LinearLayout lotNumberLayout,
            TextView injectionName,
            EditText lotNumber) {
        this.viewType = 5;

        // root is a ConstraintLayout, as in viewType 4, but iconView holds a TextView instead of
        // an ImageView.
        this.root = rootView;
        this.chart = injectionDate;
        this.labelText = deleteButton;
        this.listLayout = lotNumberLayout;
        this.iconView = injectionName;
        this.valueText = lotNumber;
    }
}
