package app.onboarding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ba.bilo.app.android.R;

import java.util.ArrayList;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;

import androidx.viewbinding.ViewBindings;
import ba.bilo.app.android.databinding.ItemVaccinationOnboardingBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import onboarding.OnBoardingVaccination;

/**
 * Shows onboarding vaccinations as name and date rows. Tapping a row asks for confirmation, and a
 * confirmed removal is reported through onItemClick, not applied to items here.
 */
public final class VaccinationAdapter extends RecyclerView.Adapter<VaccinationAdapter.VaccinationViewHolder> {
    public final Function1<OnBoardingVaccination, Unit> onItemClick;
    /**
     * Public and mutable, and the adapter never changes it itself. Whoever changes the list must
     * also notify the adapter.
     */
    public ArrayList<OnBoardingVaccination> items = new ArrayList<>();

    public VaccinationAdapter(Function1<? super OnBoardingVaccination, Unit> onItemClick) {
        this.onItemClick = (Function1<OnBoardingVaccination, Unit>) onItemClick;
    }

    @Override
    public VaccinationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_vaccination_onboarding, viewGroup, false);
        // i2 holds the view id being looked up, so the exception names the first required view
        // that is missing.
        int i2 = R.id.txt_vaccine_date;
        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.txt_vaccine_date);
        if (textView != null) {
            i2 = R.id.txt_vaccine_name;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.txt_vaccine_name);
            if (textView2 != null) {
                // The inflated row fills the binding: firstView shows the date, secondView the
                // name, and contentView and root are the row layout.
                return new VaccinationViewHolder(new ItemVaccinationOnboardingBinding((RelativeLayout) inflate, textView, textView2, (RelativeLayout) inflate));
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i2)));
    }

    @Override
    public void onBindViewHolder(VaccinationViewHolder vaccinationViewHolder, int i) {
        Intrinsics.checkNotNullParameter(vaccinationViewHolder, "holder");
        Object obj = this.items.get(i);
        Intrinsics.checkNotNullExpressionValue(obj, "list[position]");
        Intrinsics.checkNotNullParameter((OnBoardingVaccination) obj, "onBoardingVaccination");
        // Visibility is set on every bind, so a recycled row always shows.
        Context context = vaccinationViewHolder.itemView.getContext();
        ((RelativeLayout) vaccinationViewHolder.binding.vaccinationRow).setVisibility(View.VISIBLE);
        ((TextView) vaccinationViewHolder.binding.txtVaccineName).setText(((OnBoardingVaccination) obj).getVaccination().getVaccine().getName());
        TextView textView = (TextView) vaccinationViewHolder.binding.txtVaccineDate;
        // The stored date is turned into a date-time in the system default zone, and only its
        // date part is kept. The day shown therefore depends on that zone.
        LocalDate date = LocalDateTime.ofInstant(Instant.ofEpochSecond(((OnBoardingVaccination) obj).getVaccination().getDate()), ZoneId.systemDefault()).toLocalDate();
        Intrinsics.checkNotNullExpressionValue(date, "date");
        Intrinsics.checkNotNullParameter(date, "date");
        // Two-digit year: the 5th of March 2021 shows as "05/03/21".
        String formatted = DateTimeFormatter.ofPattern("dd/MM/yy").format(date);
        Intrinsics.checkNotNullExpressionValue(formatted, "ofPattern(if (fullYear) DATE_FORMAT_FULL_YEAR else DATE_FORMAT).format(date)");
        textView.setText(formatted);
        // A new listener is made on each bind and holds this position's item, so a recycled row
        // never acts on a previous item.
        vaccinationViewHolder.itemView.setOnClickListener(new VaccinationClickListener(context, (OnBoardingVaccination) obj, this));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final class VaccinationViewHolder extends RecyclerView.ViewHolder {
        public final ItemVaccinationOnboardingBinding binding;

        public VaccinationViewHolder(ItemVaccinationOnboardingBinding activityOnboardingBinding) {
            super(activityOnboardingBinding.getRoot());
            this.binding = activityOnboardingBinding;
        }
    }
}
