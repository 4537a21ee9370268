/*
 * Holds one measure row's views, all passed in through the public constructor. The measure text is
 * flanked by two separate opening and closing parenthesis views.
 */
package ba.bilo.app.android.databinding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of item_kid_measure: one row of the measures list.
 */
public final class ItemKidMeasureBinding implements ViewBinding {
  public final RelativeLayout root;
  public final RelativeLayout layoutMeasure;
  public final TextView txtAge;
  public final TextView txtDate;
  public final TextView txtMeasure;
  public final TextView txtMeasureParenthesisEnd;
  public final TextView txtMeasureParenthesisStart;

  /**
   * The root and layoutMeasure are separate RelativeLayouts. Nothing is checked for null, so a
   * missing view only fails when a caller uses that field.
   */
  public ItemKidMeasureBinding(RelativeLayout root, RelativeLayout layoutMeasure, TextView txtAge, TextView txtDate, TextView txtMeasure, TextView txtMeasureParenthesisEnd, TextView txtMeasureParenthesisStart) {
    this.root = root;
    this.layoutMeasure = layoutMeasure;
    this.txtAge = txtAge;
    this.txtDate = txtDate;
    this.txtMeasure = txtMeasure;
    this.txtMeasureParenthesisEnd = txtMeasureParenthesisEnd;
    this.txtMeasureParenthesisStart = txtMeasureParenthesisStart;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }
}
