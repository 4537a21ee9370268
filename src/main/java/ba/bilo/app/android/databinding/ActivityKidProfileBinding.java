/*
 * inflate builds activity_kid_profile and passes the root to bind. bind looks up the six children
 * in alphabetical order of their ids and wraps them, with the root cast to LinearLayout. The two
 * buttons are plain Views, so any view type under those ids binds, while the four texts must be
 * TextViews.
 */
package ba.bilo.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ba.bilo.app.android.R;

/**
 * Binding of activity_kid_profile: the kid's initial, name, birth date and age, and the rename
 * and delete controls.
 */
public final class ActivityKidProfileBinding implements ViewBinding {
  private final LinearLayout rootView;
  /**
   * Typed as View, so these fields reach only View members, such as listeners and visibility,
   * without a cast.
   */
  public final View btnDeleteKid;
  public final View btnEditName;
  public final TextView txtAge;
  public final TextView txtBirthDate;
  public final TextView txtLogo;
  public final TextView txtName;

  private ActivityKidProfileBinding(LinearLayout rootView, View btnDeleteKid, View btnEditName, TextView txtAge,
      TextView txtBirthDate, TextView txtLogo, TextView txtName) {
    this.rootView = rootView;
    this.btnDeleteKid = btnDeleteKid;
    this.btnEditName = btnEditName;
    this.txtAge = txtAge;
    this.txtBirthDate = txtBirthDate;
    this.txtLogo = txtLogo;
    this.txtName = txtName;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityKidProfileBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_kid_profile, null, false));
  }

  /**
   * Each lookup sets id first; a null result skips every later lookup and falls through to the
   * throw with that id. Example: without R.id.txt_birth_date the first three lookups pass and the
   * message names txt_birth_date.
   */
  public static ActivityKidProfileBinding bind(View rootView) {
    int id = R.id.btn_delete_kid;
    View btnDeleteKid = ViewBindings.findChildViewById(rootView, id);
    if (btnDeleteKid != null) {
      id = R.id.btn_edit_name;
      View btnEditName = ViewBindings.findChildViewById(rootView, id);
      if (btnEditName != null) {
        id = R.id.txt_age;
        TextView txtAge = ViewBindings.findChildViewById(rootView, id);
        if (txtAge != null) {
          id = R.id.txt_birth_date;
          TextView txtBirthDate = ViewBindings.findChildViewById(rootView, id);
          if (txtBirthDate != null) {
            id = R.id.txt_logo;
            TextView txtLogo = ViewBindings.findChildViewById(rootView, id);
            if (txtLogo != null) {
              id = R.id.txt_name;
              TextView txtName = ViewBindings.findChildViewById(rootView, id);
              if (txtName != null) {
                // The cast throws if the root is not a LinearLayout.
                return new ActivityKidProfileBinding((LinearLayout) rootView, btnDeleteKid, btnEditName, txtAge,
                    txtBirthDate, txtLogo, txtName);
              }
            }
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
