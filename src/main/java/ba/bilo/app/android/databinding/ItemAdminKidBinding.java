/*
 * Holds the views of one row of the admin's kid list. The adapter or caller supplies them through
 * the public constructor; no view is looked up here.
 */
package ba.bilo.app.android.databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of item_admin_kid: one kid in the admin's list, with its birth date, age, birthplace and
 * vaccination badge.
 */
public final class ItemAdminKidBinding implements ViewBinding {
  private final ConstraintLayout rootView;
  public final ConstraintLayout topLayout;
  public final TextView txtAge;
  public final TextView txtBirthDate;
  public final TextView txtBirthplace;
  public final TextView txtLate;
  public final TextView txtName;

  /**
   * topLayout is a second ConstraintLayout inside the row, distinct from the root that getRoot
   * returns. Values are stored as given, with no null checks.
   */
  public ItemAdminKidBinding(ConstraintLayout rootView, ConstraintLayout topLayout, TextView txtAge,
      TextView txtBirthDate, TextView txtBirthplace, TextView txtLate, TextView txtName) {
    this.rootView = rootView;
    this.topLayout = topLayout;
    this.txtAge = txtAge;
    this.txtBirthDate = txtBirthDate;
    this.txtBirthplace = txtBirthplace;
    this.txtLate = txtLate;
    this.txtName = txtName;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
