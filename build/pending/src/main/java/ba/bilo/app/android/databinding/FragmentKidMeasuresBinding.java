package ba.bilo.app.android.databinding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ba.bilo.app.android.view.MaskLayout;
import ba.bilo.app.android.view.measuresChart.MeasuresFullChart;

/**
 * Binding of fragment_kid_measures: chart, list, empty state and add button of one measure type.
 */
public final class FragmentKidMeasuresBinding implements ViewBinding {
  public final ConstraintLayout root;
  public final ImageButton btnAddMeasure;
  public final MaskLayout frmMaskAnimated;
  public final ImageView imgNoResultsArrow;
  public final MeasuresFullChart measuresChart;
  public final RecyclerView rvMeasures;
  public final TextView tvNoResults;

  public FragmentKidMeasuresBinding(ConstraintLayout root, ImageButton btnAddMeasure, MaskLayout frmMaskAnimated, ImageView imgNoResultsArrow, MeasuresFullChart measuresChart, RecyclerView rvMeasures, TextView tvNoResults) {
    this.root = root;
    this.btnAddMeasure = btnAddMeasure;
    this.frmMaskAnimated = frmMaskAnimated;
    this.imgNoResultsArrow = imgNoResultsArrow;
    this.measuresChart = measuresChart;
    this.rvMeasures = rvMeasures;
    this.tvNoResults = tvNoResults;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }
}
