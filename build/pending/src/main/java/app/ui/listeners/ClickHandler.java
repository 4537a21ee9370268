package app.ui.listeners;

import android.view.View;

import app.measures2.MeasuresFragment;
import ba.bilo.app.android.activities.kid.CongratsActivity;
import ba.bilo.app.android.activities.kid.measures.MeasuresActivity;
import ba.bilo.app.android.view.measuresChart.MeasuresFullChart;
import growth.chart.MeasuresOptionsPopup;

/**
 * One click listener for several screens; the constructor tells which. On the congrats screen the
 * next button goes on to the kid screen.
 */
public final class ClickHandler implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickHandler(CongratsActivity activity) {
        this.target = activity;
        this.kind = 0;
    }

    public ClickHandler(MeasuresActivity activity) {
        this.target = activity;
        this.kind = 1;
    }

    public ClickHandler(MeasuresFragment fragment) {
        this.target = fragment;
        this.kind = 2;
    }

    public ClickHandler(MeasuresFullChart chart) {
        this.target = chart;
        this.kind = 3;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            // The measures action bar's button leaves the screen.
            case 1:
                ((MeasuresActivity) target).onBackPressed();
                return;
            // A measures page's add button opens the add dialog on the page's type.
            case 2: {
                MeasuresFragment fragment = (MeasuresFragment) target;
                fragment.getMeasuresActivity().showMeasuresDialog(fragment.measuresType, MeasuresActivity.OpenSource.Measures);
                return;
            }
            // The chart's legend button shows or hides the legend popup.
            case 3: {
                MeasuresOptionsPopup legend = ((MeasuresFullChart) target).getLegendView();
                if (legend.showing) {
                    legend.popup.dismiss();
                } else {
                    legend.popup.showAsDropDown(legend.anchor);
                }
                legend.showing = !legend.showing;
                return;
            }
            default:
                ((CongratsActivity) target).openKidActivity();
        }
    }
}
