/*
 * Holds a loading button's views: the clickable button and the progress spinner. Both are passed
 * in by the caller.
 */
package ba.bilo.app.android.databinding;

import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import net.bohush.geometricprogressview.GeometricProgressView;

/**
 * Binding of view_loading_button: the button and the spinner drawn over it.
 */
public final class ViewLoadingButtonBinding implements ViewBinding {
  private final RelativeLayout rootView;
  public final Button button;
  public final GeometricProgressView progress;

  /**
   * The views are stored as given. Showing or hiding the spinner is left to whoever holds the
   * binding.
   */
  public ViewLoadingButtonBinding(RelativeLayout rootView, Button button, GeometricProgressView progress) {
    this.rootView = rootView;
    this.button = button;
    this.progress = progress;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
