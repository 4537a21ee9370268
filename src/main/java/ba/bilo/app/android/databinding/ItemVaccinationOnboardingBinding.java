/*
 * Holds one onboarding vaccination row's views, all passed in by the caller with no lookup by ID.
 */
package ba.bilo.app.android.databinding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of item_vaccination_onboarding: one recorded vaccination, its date and vaccine name (the
 * row, vaccination_row, is the root).
 */
public final class ItemVaccinationOnboardingBinding implements ViewBinding {
  private final RelativeLayout rootView;
  public final TextView txtVaccineDate;
  public final TextView txtVaccineName;
  public final RelativeLayout vaccinationRow;

  /**
   * The caller may pass the same RelativeLayout as both rootView and vaccinationRow. getRoot
   * returns rootView either way.
   */
  public ItemVaccinationOnboardingBinding(RelativeLayout rootView, TextView txtVaccineDate,
      TextView txtVaccineName, RelativeLayout vaccinationRow) {
    this.rootView = rootView;
    this.txtVaccineDate = txtVaccineDate;
    this.txtVaccineName = txtVaccineName;
    this.vaccinationRow = vaccinationRow;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
