package ba.bilo.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ba.bilo.app.android.R;
import ba.bilo.app.android.view.measuresChart.MeasuresFullChart;

/**
 * Binding of activity_kid_measures_chart: the full-screen growth chart.
 */
public final class ActivityKidMeasuresChartBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final MeasuresFullChart measuresChart;

  private ActivityKidMeasuresChartBinding(FrameLayout rootView, MeasuresFullChart measuresChart) {
    this.rootView = rootView;
    this.measuresChart = measuresChart;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityKidMeasuresChartBinding inflate(LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.activity_kid_measures_chart, null, false);
    int id = R.id.measures_chart;
    MeasuresFullChart measuresChart = ViewBindings.findChildViewById(rootView, id);
    if (measuresChart != null) {
      return new ActivityKidMeasuresChartBinding((FrameLayout) rootView, measuresChart);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
