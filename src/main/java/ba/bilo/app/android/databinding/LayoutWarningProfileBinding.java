/*
 * Wraps the banner's root view only; the banner has no child field.
 */
package ba.bilo.app.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout_warning_profile, the profile screen's "complete your profile" banner.
 */
public final class LayoutWarningProfileBinding implements ViewBinding {
  private final LinearLayout rootView;

  private LayoutWarningProfileBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Nothing is looked up by ID. The only requirement is that the view be a LinearLayout, or the
   * cast throws.
   */
  public static LayoutWarningProfileBinding bind(View rootView) {
    return new LayoutWarningProfileBinding((LinearLayout) rootView);
  }
}
