/*
 * Holds one city row's root and its single text view, both passed in by the caller.
 */
package ba.bilo.app.android.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of item_city: one city of the birthplace search results.
 */
public final class ItemCityBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView tvCity;

  public ItemCityBinding(LinearLayout rootView, TextView tvCity) {
    this.rootView = rootView;
    this.tvCity = tvCity;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
