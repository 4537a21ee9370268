/*
 * Holds the measure picker's views. bind finds the ruler list and the value text by ID, in that
 * order, and throws naming the first one absent. The ruler is the app's own RecyclerView subclass,
 * so a plain RecyclerView under that ID fails the typed lookup.
 */
package ba.bilo.app.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ba.bilo.app.android.R;
import ba.bilo.app.android.view.measurePicker.MeasurePickerRecyclerView;

/**
 * Binding of view_measure_picker: the ruler list and the value text above it.
 */
public final class ViewMeasurePickerBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MeasurePickerRecyclerView recyclerView;
  public final TextView value;

  private ViewMeasurePickerBinding(LinearLayout rootView, MeasurePickerRecyclerView recyclerView, TextView value) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.value = value;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * If the ruler is absent, id still holds R.id.recyclerView and the value text is never looked
   * up. If only the value is absent, the exception names R.id.value.
   */
  public static ViewMeasurePickerBinding bind(View rootView) {
    int id = R.id.recyclerView;
    MeasurePickerRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
    if (recyclerView != null) {
      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value != null) {
        return new ViewMeasurePickerBinding((LinearLayout) rootView, recyclerView, value);
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
