/*
 * Holds one vaccination-book row's views, supplied through the public constructor. The row has two
 * alternative parts: the vaccination layout with name and date, and the booster layout with its
 * date. The caller fills and shows whichever part applies.
 */
package ba.bilo.app.android.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of item_vaccination: a row of the vaccination book, either a recorded vaccination (name
 * and date) or a booster to come (its date), with its number and arrow.
 */
public final class ItemVaccinationBinding implements ViewBinding {
  public final LinearLayout root;
  public final LinearLayout booster;
  public final TextView boosterDate;
  public final ImageView littleArrowRight;
  public final TextView txtInjection;
  public final RelativeLayout vaccination;
  public final TextView vaccinationDate;
  public final TextView vaccineName;

  /**
   * The arguments are stored in the same order as the fields and are never checked for null.
   */
  public ItemVaccinationBinding(LinearLayout root, LinearLayout booster, TextView boosterDate,
      ImageView littleArrowRight, TextView txtInjection, RelativeLayout vaccination,
      TextView vaccinationDate, TextView vaccineName) {
    this.root = root;
    this.booster = booster;
    this.boosterDate = boosterDate;
    this.littleArrowRight = littleArrowRight;
    this.txtInjection = txtInjection;
    this.vaccination = vaccination;
    this.vaccinationDate = vaccinationDate;
    this.vaccineName = vaccineName;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }
}
