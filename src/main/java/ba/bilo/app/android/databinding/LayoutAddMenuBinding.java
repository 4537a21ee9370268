/*
 * Holds the add menu's views: the main button and, for head, height and weight measures and for
 * vaccination, a row layout with its own button. Nothing is looked up here, so the caller must
 * find every view and pass all ten to the constructor.
 */
package ba.bilo.app.android.databinding;

import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout_add_menu: the "+" button and the four rows (button and label) it opens. Built
 * by AddMenuPopup from the inflated layout.
 */
public final class LayoutAddMenuBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ImageButton btnAddMeasureHead;
  public final ImageButton btnAddMeasureHeight;
  public final ImageButton btnAddMeasureWeight;
  public final ImageButton btnAddVaccination;
  public final ImageButton btnMenuAdd;
  public final LinearLayout layoutAddHeadMeasure;
  public final LinearLayout layoutAddHeightMeasure;
  public final LinearLayout layoutAddVaccincation;
  public final LinearLayout layoutAddWeightMeasure;

  /**
   * The arguments must follow the field order exactly; several share a type, so a swapped pair
   * compiles but binds the wrong button or row. The misspelt layoutAddVaccincation is the name
   * callers use.
   */
  public LayoutAddMenuBinding(LinearLayout rootView, ImageButton btnAddMeasureHead, ImageButton btnAddMeasureHeight,
      ImageButton btnAddMeasureWeight, ImageButton btnAddVaccination, ImageButton btnMenuAdd,
      LinearLayout layoutAddHeadMeasure, LinearLayout layoutAddHeightMeasure, LinearLayout layoutAddVaccincation,
      LinearLayout layoutAddWeightMeasure) {
    this.rootView = rootView;
    this.btnAddMeasureHead = btnAddMeasureHead;
    this.btnAddMeasureHeight = btnAddMeasureHeight;
    this.btnAddMeasureWeight = btnAddMeasureWeight;
    this.btnAddVaccination = btnAddVaccination;
    this.btnMenuAdd = btnMenuAdd;
    this.layoutAddHeadMeasure = layoutAddHeadMeasure;
    this.layoutAddHeightMeasure = layoutAddHeightMeasure;
    this.layoutAddVaccincation = layoutAddVaccincation;
    this.layoutAddWeightMeasure = layoutAddWeightMeasure;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
