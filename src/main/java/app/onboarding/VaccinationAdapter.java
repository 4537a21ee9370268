/*
 * RecyclerView adapter that shows onboarding vaccinations as rows with the vaccine name and a
 * dd/MM/yy date. Tapping a row opens a confirmation dialog through VaccinationClickListener. Only
 * after the user confirms does RemoveVaccinationAction pass the item to the onItemClick function
 * supplied to the constructor. The items list is public, and this class never calls a notify
 * method on it.
 */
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

public final class VaccinationAdapter extends RecyclerView.Adapter<VaccinationAdapter.VaccinationViewHolder> {
    /**
     * Reached only through the removal confirmation, not on the tap itself.
     */
    public final Function1<OnBoardingVaccination, Unit> onItemClick;
    /**
     * Public and mutable; getItemCount and onBindViewHolder read it directly, so any change made
     * elsewhere is seen on the next layout pass.
     */
    public ArrayList<OnBoardingVaccination> items = new ArrayList<>();

    public VaccinationAdapter(Function1<? super OnBoardingVaccination, Unit> onItemClick) {
        this.onItemClick = (Function1<OnBoardingVaccination, Unit>) onItemClick;
    }

    @Override
    public VaccinationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vaccination_onboarding, parent, false);
        // missingId holds the view id being looked up, so the exception names the first required view
        // that is missing.
        int missingId = R.id.txt_vaccine_date;
        TextView txtVaccineDate = (TextView) ViewBindings.findChildViewById(view, R.id.txt_vaccine_date);
        if (txtVaccineDate != null) {
            missingId = R.id.txt_vaccine_name;
            TextView txtVaccineName = (TextView) ViewBindings.findChildViewById(view, R.id.txt_vaccine_name);
            if (txtVaccineName != null) {
                // The inflated root is passed twice, as the binding root and as vaccinationRow.
                return new VaccinationViewHolder(new ItemVaccinationOnboardingBinding((RelativeLayout) view, txtVaccineDate, txtVaccineName, (RelativeLayout) view));
            }
        }
        // Reached when either child view is missing; missingId names the lookup that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public void onBindViewHolder(VaccinationViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object item = this.items.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "list[position]");
        Intrinsics.checkNotNullParameter((OnBoardingVaccination) item, "onBoardingVaccination");
        Context context = holder.itemView.getContext();
        // Each bind makes the row visible, whatever visibility a reused holder had.
        holder.binding.vaccinationRow.setVisibility(View.VISIBLE);
        holder.binding.txtVaccineName.setText(((OnBoardingVaccination) item).getVaccination().getVaccine().getName());
        TextView dateText = holder.binding.txtVaccineDate;
        // The stored date is turned into a date-time in the system default zone, and only its
        // date part is kept. The day shown therefore depends on that zone.
        LocalDate date = LocalDateTime.ofInstant(Instant.ofEpochSecond(((OnBoardingVaccination) item).getVaccination().getDate()), ZoneId.systemDefault()).toLocalDate();
        Intrinsics.checkNotNullExpressionValue(date, "date");
        Intrinsics.checkNotNullParameter(date, "date");
        // Two-digit year, so 2024-03-05 is shown as 05/03/24.
        String formatted = DateTimeFormatter.ofPattern("dd/MM/yy").format(date);
        Intrinsics.checkNotNullExpressionValue(formatted, "ofPattern(if (fullYear) DATE_FORMAT_FULL_YEAR else DATE_FORMAT).format(date)");
        dateText.setText(formatted);
        // Each bind sets a new listener that holds the current item and context, so a reused
        // holder does not keep an earlier item.
        holder.itemView.setOnClickListener(new VaccinationClickListener(context, (OnBoardingVaccination) item, this));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final class VaccinationViewHolder extends RecyclerView.ViewHolder {
        public final ItemVaccinationOnboardingBinding binding;

        public VaccinationViewHolder(ItemVaccinationOnboardingBinding binding) {
            // The binding root becomes itemView, which onBindViewHolder uses for the context and
            // the click listener.
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
