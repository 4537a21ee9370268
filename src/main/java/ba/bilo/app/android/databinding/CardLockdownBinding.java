/*
 * Wraps an already inflated lockdown card, since this binding has no inflate method. bind finds
 * its close button by ID and casts the root to LinearLayout.
 */
package ba.bilo.app.android.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ba.bilo.app.android.R;

/** Binding of card_lockdown (included in activity_kid as lockdown_card): the card and its close button. */
public final class CardLockdownBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ImageButton btnCloseLockdown;

  private CardLockdownBinding(LinearLayout rootView, ImageButton btnCloseLockdown) {
    this.rootView = rootView;
    this.btnCloseLockdown = btnCloseLockdown;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The caller passes the included card's root view. A missing close button throws
   * NullPointerException with that button's resource name, and a root that is not a LinearLayout
   * throws ClassCastException.
   */
  public static CardLockdownBinding bind(View rootView) {
    int id = R.id.btn_close_lockdown;
    ImageButton btnCloseLockdown = ViewBindings.findChildViewById(rootView, id);
    if (btnCloseLockdown != null) {
      return new CardLockdownBinding((LinearLayout) rootView, btnCloseLockdown);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
