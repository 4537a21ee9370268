/*
 * bind looks up each required child of an already inflated actionbar_kids view and wraps them,
 * with the root cast to ConstraintLayout. The constructor is private, so bind is the only way to
 * build a binding, and the caller supplies the view. All fields are final, set once and never
 * swapped.
 */
package ba.bilo.app.android.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ba.bilo.app.android.R;

/**
 * Binding of actionbar_kids: the current kid (initial and first name), the switch arrow, the
 * profile button and the shadow line.
 */
public final class ActionbarKidsBinding implements ViewBinding {
  /**
   * Returned by getRoot; unlike the child views, it is private.
   */
  private final ConstraintLayout rootView;
  public final ImageView arrowDown;
  public final ImageButton btnProfile;
  public final LinearLayout layoutKid;
  public final View line;
  public final TextSwitcher txtKidLogo;
  public final TextSwitcher txtKidName;

  private ActionbarKidsBinding(ConstraintLayout rootView, ImageView arrowDown, ImageButton btnProfile,
      LinearLayout layoutKid, View line, TextSwitcher txtKidLogo, TextSwitcher txtKidName) {
    this.rootView = rootView;
    this.arrowDown = arrowDown;
    this.btnProfile = btnProfile;
    this.layoutKid = layoutKid;
    this.line = line;
    this.txtKidLogo = txtKidLogo;
    this.txtKidName = txtKidName;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The lookups nest in a fixed order, and id is set to the view being sought before each one.
   * When a lookup returns null, control falls through to the throw with that id, so the message
   * names the first missing view. Example: a layout without txt_kid_logo passes four checks and
   * then fails with that name.
   */
  public static ActionbarKidsBinding bind(View rootView) {
    int id = R.id.arrow_down;
    // findChildViewById searches below rootView, never rootView itself.
    ImageView arrowDown = ViewBindings.findChildViewById(rootView, id);
    if (arrowDown != null) {
      id = R.id.btn_profile;
      ImageButton btnProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnProfile != null) {
        id = R.id.layout_kid;
        LinearLayout layoutKid = ViewBindings.findChildViewById(rootView, id);
        if (layoutKid != null) {
          id = R.id.line;
          View line = ViewBindings.findChildViewById(rootView, id);
          if (line != null) {
            id = R.id.txt_kid_logo;
            TextSwitcher txtKidLogo = ViewBindings.findChildViewById(rootView, id);
            if (txtKidLogo != null) {
              id = R.id.txt_kid_name;
              TextSwitcher txtKidName = ViewBindings.findChildViewById(rootView, id);
              if (txtKidName != null) {
                // The cast throws ClassCastException when the root is not a ConstraintLayout.
                return new ActionbarKidsBinding((ConstraintLayout) rootView, arrowDown, btnProfile, layoutKid, line,
                    txtKidLogo, txtKidName);
              }
            }
          }
        }
      }
    }
    // Reached only when a lookup fails; getResourceName turns the id into its resource name for
    // the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
