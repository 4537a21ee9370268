/*
 * Builds a popup window holding a chart legend for one measure type and keeps the anchor view. The
 * constructor inflates the options dialog layout, finds its legend container, inflates the legend
 * layout for the type into it and checks that the legend's required views exist, throwing
 * NullPointerException with the resource name of the first one missing. A missing container fails
 * the same way before any popup exists. The popup is focusable, animated, and reports dismissal to
 * a listener that receives this object.
 */
package growth.chart;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import app.measures.Measures;
import app.measures2.MeasureAddDismissListener;
import androidx.viewbinding.ViewBindings;

import ba.bilo.app.android.R;

public final class MeasuresOptionsPopup
{
    /**
     * View the popup belongs to; its context is used to inflate every layout here.
     */
    public final View anchor;

    /**
     * Assigned only in the branch where the legend container exists; the other branch throws, so a
     * constructed instance always has a popup.
     */
    public final PopupWindow popup;

    /**
     * Starts false; nothing in this constructor changes it.
     */
    public boolean showing;

    public MeasuresOptionsPopup(@NonNull View anchor, @NonNull Measures.MeasureType type)
    {
        this.anchor = anchor;
        LayoutInflater inflater = LayoutInflater.from(this.anchor.getContext());
        // Inflating with a null parent and attachToRoot false returns the layout's own root, later
        // cast to FrameLayout and handed to the popup.
        View root = inflater.inflate(R.layout.dialog_measures_chart_options, null, false);
        // findChildViewById returns null instead of throwing when the id is absent, so the null
        // check below chooses between building the popup and failing.
        LinearLayout legendLayout = ViewBindings.findChildViewById(root, R.id.legend_layout);
        FrameLayout popupView = (FrameLayout)root;
        // resourceName and missingId are shared by every failure branch to build the error
        // message.
        String resourceName;
        int missingId;
        if (legendLayout != null) {
            View legend;
            // Each type adds its legend layout and checks that the legend's required views exist.
            switch(type) {
                // Head legend: eight entries, legend_1 to legend_8, are checked in order, so only
                // the first missing one is reported.
                case Head:
                    // Inflated with legendLayout as parent but not attached, so the container's
                    // layout params apply, then added explicitly.
                    legend = inflater.inflate(R.layout.layout_measures_chart_legend_head, legendLayout, false);
                    legendLayout.addView(legend);
                    // Each check only proves the view is present; the found views are not kept.
                    if (ViewBindings.findChildViewById(legend, R.id.legend_1) == null) {
                        missingId = R.id.legend_1;
                        // getResourceName gives a full name in package:id/entry form, and the
                        // check order decides which missing id is named.
                        resourceName = legend.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    } else if (ViewBindings.findChildViewById(legend, R.id.legend_2) == null) {
                        missingId = R.id.legend_2;
                        resourceName = legend.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    } else if (ViewBindings.findChildViewById(legend, R.id.legend_3) == null) {
                        missingId = R.id.legend_3;
                        resourceName = legend.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    } else if (ViewBindings.findChildViewById(legend, R.id.legend_4) == null) {
                        missingId = R.id.legend_4;
                        resourceName = legend.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    } else if (ViewBindings.findChildViewById(legend, R.id.legend_5) == null) {
                        missingId = R.id.legend_5;
                        resourceName = legend.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    } else if (ViewBindings.findChildViewById(legend, R.id.legend_6) == null) {
                        missingId = R.id.legend_6;
                        resourceName = legend.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    } else if (ViewBindings.findChildViewById(legend, R.id.legend_7) == null) {
                        missingId = R.id.legend_7;
                        resourceName = legend.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    } else if (ViewBindings.findChildViewById(legend, R.id.legend_8) == null) {
                        missingId = R.id.legend_8;
                        resourceName = legend.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    }
                    // Reaching break means all eight head entries were found.
                    break;
                // Height legend checks the same eight ids as head, in the same order, but against
                // its own layout.
                case Height:
                    legend = inflater.inflate(R.layout.layout_measures_chart_legend_height, legendLayout, false);
                    legendLayout.addView(legend);
                    if (ViewBindings.findChildViewById(legend, R.id.legend_1) == null) {
                        missingId = R.id.legend_1;
                        resourceName = legend.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    } else if (ViewBindings.findChildViewById(legend, R.id.legend_2) == null) {
                        missingId = R.id.legend_2;
                        resourceName = legend.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    } else if (ViewBindings.findChildViewById(legend, R.id.legend_3) == null) {
                        missingId = R.id.legend_3;
                        resourceName = legend.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    } else if (ViewBindings.findChildViewById(legend, R.id.legend_4) == null) {
                        missingId = R.id.legend_4;
                        resourceName = legend.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    } else if (ViewBindings.findChildViewById(legend, R.id.legend_5) == null) {
                        missingId = R.id.legend_5;
                        resourceName = legend.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    } else if (ViewBindings.findChildViewById(legend, R.id.legend_6) == null) {
                        missingId = R.id.legend_6;
                        resourceName = legend.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    } else if (ViewBindings.findChildViewById(legend, R.id.legend_7) == null) {
                        missingId = R.id.legend_7;
                        resourceName = legend.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    } else if (ViewBindings.findChildViewById(legend, R.id.legend_8) == null) {
                        missingId = R.id.legend_8;
                        resourceName = legend.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    }
                    // Reaching break means all eight height entries were found.
                    break;
                case Weight:
                    legend = inflater.inflate(R.layout.layout_measures_chart_legend_weight, legendLayout, false);
                    legendLayout.addView(legend);
                    // The weight legend needs ten entries, legend_1 through legend_10.
                    if (ViewBindings.findChildViewById(legend, R.id.legend_1) == null) {
                        missingId = R.id.legend_1;
                        resourceName = legend.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    } else if (ViewBindings.findChildViewById(legend, R.id.legend_10) == null) {
                        missingId = R.id.legend_10;
                        resourceName = legend.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    } else if (ViewBindings.findChildViewById(legend, R.id.legend_2) == null) {
                        missingId = R.id.legend_2;
                        resourceName = legend.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    } else if (ViewBindings.findChildViewById(legend, R.id.legend_3) == null) {
                        missingId = R.id.legend_3;
                        resourceName = legend.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    } else if (ViewBindings.findChildViewById(legend, R.id.legend_4) == null) {
                        missingId = R.id.legend_4;
                        resourceName = legend.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    } else if (ViewBindings.findChildViewById(legend, R.id.legend_5) == null) {
                        missingId = R.id.legend_5;
                        resourceName = legend.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    } else if (ViewBindings.findChildViewById(legend, R.id.legend_6) == null) {
                        missingId = R.id.legend_6;
                        resourceName = legend.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    } else if (ViewBindings.findChildViewById(legend, R.id.legend_7) == null) {
                        missingId = R.id.legend_7;
                        resourceName = legend.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    } else if (ViewBindings.findChildViewById(legend, R.id.legend_8) == null) {
                        missingId = R.id.legend_8;
                        resourceName = legend.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    } else if (ViewBindings.findChildViewById(legend, R.id.legend_9) == null) {
                        missingId = R.id.legend_9;
                        resourceName = legend.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    }
                    // Reaching break means all ten weight entries were found.
                    break;
                // BMI legend: seven numbered entries plus legend_info_layout, which is checked
                // last.
                case Bmi:
                    legend = inflater.inflate(R.layout.layout_measures_chart_legend_bmi, legendLayout, false);
                    legendLayout.addView(legend);
                    if (ViewBindings.findChildViewById(legend, R.id.legend_1) == null) {
                        missingId = R.id.legend_1;
                        resourceName = legend.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    } else if (ViewBindings.findChildViewById(legend, R.id.legend_2) == null) {
                        missingId = R.id.legend_2;
                        resourceName = legend.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    } else if (ViewBindings.findChildViewById(legend, R.id.legend_3) == null) {
                        missingId = R.id.legend_3;
                        resourceName = legend.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    } else if (ViewBindings.findChildViewById(legend, R.id.legend_4) == null) {
                        missingId = R.id.legend_4;
                        resourceName = legend.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    } else if (ViewBindings.findChildViewById(legend, R.id.legend_5) == null) {
                        missingId = R.id.legend_5;
                        resourceName = legend.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    } else if (ViewBindings.findChildViewById(legend, R.id.legend_6) == null) {
                        missingId = R.id.legend_6;
                        resourceName = legend.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    } else if (ViewBindings.findChildViewById(legend, R.id.legend_7) == null) {
                        missingId = R.id.legend_7;
                        resourceName = legend.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    } else if (ViewBindings.findChildViewById(legend, R.id.legend_info_layout) == null) {
                        missingId = R.id.legend_info_layout;
                        resourceName = legend.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    }
                    // Reaching break means the seven BMI entries and the info layout were found.
                    break;
                // Any other measure type adds no legend, leaving the container empty, and still
                // gets a popup.
                default:
                    break;
            }
            // The window takes the size of the inflated legend.
            this.popup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A non-null background, here a ColorDrawable with no color set, lets touches outside
            // the window dismiss it.
            this.popup.setBackgroundDrawable(new ColorDrawable());
            // Being focusable lets the popup take key events such as back, so it can be closed
            // without tapping outside.
            this.popup.setFocusable(true);
            // The animation style must be set before the popup is shown to apply to that showing.
            this.popup.setAnimationStyle(R.style.growing_dialog_animation);
            // The listener receives this wrapper, so on dismissal it can reach the public anchor,
            // popup and showing fields.
            this.popup.setOnDismissListener(new MeasureAddDismissListener(this));
        } else {
            // Without the legend container nothing else can be built, so construction fails here,
            // naming legend_layout, before the popup field is set.
            missingId = R.id.legend_layout;
            resourceName = popupView.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
    }
}
