/*
 * A single click listener that serves two uses, chosen by the constructor called. Type 0 holds an
 * onboarding vaccination and its adapter. It asks for confirmation to remove that vaccine by name
 * and, on confirm, runs RemoveVaccinationAction. Type 1 holds a boolean flag and a popup. It asks
 * for confirmation to delete an injection and, on confirm, runs DismissPopupAction with that flag
 * and popup. The fields are typed Object, so onClick casts them according to type.
 */
package app.onboarding;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import ba.bilo.app.android.R;

import app.kid.DialogHelper;
import app.vaccination2.DismissPopupAction;
import onboarding.OnBoardingVaccination;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class VaccinationClickListener implements View.OnClickListener {
    /**
     * An OnBoardingVaccination for type 0 and a Ref.BooleanRef for type 1.
     */
    public final Object item;
    /**
     * A VaccinationAdapter for type 0 and a PopupWindow for type 1.
     */
    public final Object owner;
    /**
     * Any value other than 0 takes the default branch; only 0 and 1 are ever set.
     */
    public final int type;

    public VaccinationClickListener(Context context, OnBoardingVaccination onBoardingVaccination, VaccinationAdapter vaccinationAdapter) {
        this.type = 0;
        this.context = context;
        this.item = onBoardingVaccination;
        this.owner = vaccinationAdapter;
    }

    /**
     * Assigned in both constructors; its place in the class does not affect that.
     */
    public final Context context;

    public VaccinationClickListener(Context context, Ref.BooleanRef deleteVaccination, PopupWindow popupWindow) {
        this.type = 1;
        this.context = context;
        this.item = deleteVaccination;
        this.owner = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                VaccinationAdapter vaccinationAdapter = (VaccinationAdapter) this.owner;
                Context removeContext = this.context;
                OnBoardingVaccination onBoardingVaccination = (OnBoardingVaccination) this.item;
                Intrinsics.checkNotNullParameter(onBoardingVaccination, "$onBoardingVaccination");
                Intrinsics.checkNotNullParameter(vaccinationAdapter, "this$0");
                DialogHelper.Companion companion = DialogHelper.Companion;
                Intrinsics.checkNotNullExpressionValue(removeContext, "context");
                String title = removeContext.getString(R.string.confirm);
                Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.confirm)");
                // The removal message is formatted with the vaccine's name, so the dialog names
                // the item being removed.
                String message = removeContext.getString(R.string.remove_vaccin, new Object[]{onBoardingVaccination.getVaccination().getVaccine().getName()});
                Intrinsics.checkNotNullExpressionValue(message, "context.getString(\n                        R.string.remove_vaccin,\n                        onBoardingVaccination.vaccination.vaccine.name\n                    )");
                String confirm = removeContext.getString(R.string.remove);
                Intrinsics.checkNotNullExpressionValue(confirm, "context.getString(R.string.remove)");
                String cancel = removeContext.getString(R.string.cancel);
                Intrinsics.checkNotNullExpressionValue(cancel, "context.getString(R.string.cancel)");
                // The true flag and the strings are passed as is; removal happens only if the
                // dialog runs the supplied action.
                companion.showConfirmation(removeContext, true, title, message, confirm, cancel, new RemoveVaccinationAction(vaccinationAdapter, onBoardingVaccination));
                return;
            default:
                // The type 1 branch: only resource ids are passed, so the dialog resolves the
                // strings itself.
                Ref.BooleanRef deleteVaccination = (Ref.BooleanRef) this.item;
                Context deleteContext = this.context;
                PopupWindow popupWindow = (PopupWindow) this.owner;
                Intrinsics.checkNotNullParameter(deleteVaccination, "$deleteVaccination");
                Intrinsics.checkNotNullParameter(popupWindow, "$popup");
                Intrinsics.checkNotNullExpressionValue(deleteContext, "context");
                // DismissPopupAction receives the same flag and popup that this listener was built
                // with.
                DialogHelper.Companion.showConfirmationFromResources(deleteContext, true, R.string.confirm, R.string.delete_injection, R.string.remove, R.string.cancel, new DismissPopupAction(deleteVaccination, popupWindow));
                return;
        }
    }
}
