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

import org.threeten.bp.n_2;
import org.threeten.bp.format.DateTimeFormatter;

import databinding.ActivityOnboardingBinding;
import onboarding.OnBoardingVaccination;

/**
 * Shows onboarding vaccinations as name and date rows. Tapping a row asks for confirmation, and a
 * confirmed removal is reported through onItemClick, not applied to items here.
 */
public final class VaccinationAdapter extends RecyclerView.Adapter<VaccinationAdapter.VaccinationViewHolder> {
    public final rc.l_2<OnBoardingVaccination, gc.j_2> onItemClick;
    /**
     * Public and mutable, and the adapter never changes it itself. Whoever changes the list must
     * also notify the adapter.
     */
    public ArrayList<OnBoardingVaccination> items = new ArrayList<>();

    public VaccinationAdapter(rc.l_2<? super OnBoardingVaccination, gc.j_2> onItemClick) {
        this.onItemClick = (rc.l_2<OnBoardingVaccination, gc.j_2>) onItemClick;
    }

    @Override
    public VaccinationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        f7.d_2.g(viewGroup, "parent");
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_vaccination_onboarding, viewGroup, false);
        // i2 holds the view id being looked up, so the exception names the first required view
        // that is missing.
        int i2 = R.id.txt_vaccine_date;
        TextView textView = (TextView) d.g_2.g(inflate, R.id.txt_vaccine_date);
        if (textView != null) {
            i2 = R.id.txt_vaccine_name;
            TextView textView2 = (TextView) d.g_2.g(inflate, R.id.txt_vaccine_name);
            if (textView2 != null) {
                // The inflated row fills the binding: firstView shows the date, secondView the
                // name, and contentView and root are the row layout.
                return new VaccinationViewHolder(new ActivityOnboardingBinding((RelativeLayout) inflate, textView, textView2, (RelativeLayout) inflate));
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i2)));
    }

    @Override
    public void onBindViewHolder(VaccinationViewHolder vaccinationViewHolder, int i) {
        f7.d_2.g(vaccinationViewHolder, "holder");
        Object obj = this.items.get(i);
        f7.d_2.f(obj, "list[position]");
        f7.d_2.g((OnBoardingVaccination) obj, "onBoardingVaccination");
        // Visibility is set on every bind, so a recycled row always shows.
        Context context = vaccinationViewHolder.itemView.getContext();
        ((RelativeLayout) vaccinationViewHolder.binding.contentView).setVisibility(View.VISIBLE);
        ((TextView) vaccinationViewHolder.binding.secondView).setText(((OnBoardingVaccination) obj).getVaccination().getVaccine().getName());
        TextView textView = (TextView) vaccinationViewHolder.binding.firstView;
        // The stored date is turned into a date-time in the zone given by n_2.A(), and only its
        // date part is kept. The day shown therefore depends on that zone.
        org.threeten.bp.d_2 date = org.threeten.bp.e_2.N(org.threeten.bp.c_2.B(((OnBoardingVaccination) obj).getVaccination().getDate()), n_2.A()).i;
        f7.d_2.f(date, "date");
        f7.d_2.g(date, "date");
        // Two-digit year: the 5th of March 2021 shows as "05/03/21".
        String formatted = DateTimeFormatter.ofPattern("dd/MM/yy").format(date);
        f7.d_2.f(formatted, "ofPattern(if (fullYear) DATE_FORMAT_FULL_YEAR else DATE_FORMAT).format(date)");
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
        public final ActivityOnboardingBinding binding;

        public VaccinationViewHolder(ActivityOnboardingBinding activityOnboardingBinding) {
            super((RelativeLayout) activityOnboardingBinding.root);
            this.binding = activityOnboardingBinding;
        }
    }
}
