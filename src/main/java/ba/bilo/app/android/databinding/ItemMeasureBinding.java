/*
 * Holds one ruler tick's root and its indicator image, both passed in by the caller.
 */
package ba.bilo.app.android.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of item_measure: one tick of the measure ruler.
 */
public final class ItemMeasureBinding implements ViewBinding {
  public final LinearLayout root;
  public final ImageView indicator;

  public ItemMeasureBinding(LinearLayout root, ImageView indicator) {
    this.root = root;
    this.indicator = indicator;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }
}
