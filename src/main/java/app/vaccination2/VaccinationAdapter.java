/*
 * Shows one list that combines recorded vaccinations with pending boosters after them. Both kinds
 * use a single row layout whose vaccination or booster section is switched per position. Positions
 * below the vaccination count index vaccinations; higher positions index boosters, offset by that
 * count. When a row's position equals selectedPosition, its arrow is shown and animated with the
 * resource in animationId, so callers must set a valid animationId before selecting a row.
 */
package app.vaccination2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ba.bilo.app.android.databinding.ItemVaccinationBinding;
import app.ui.DispatchingClickListener;
import app.vaccination.ProcessedBooster;
import app.vaccination.Vaccination;
import androidx.viewbinding.ViewBindings;

import ba.bilo.app.android.R;

import java.util.ArrayList;

public final class VaccinationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Not final, so the list can be replaced; the item count and the booster offset always use its
	 * current size.
	 */
	public ArrayList<Vaccination> vaccinations;
	public final ArrayList<ProcessedBooster> processedBoosters;
	public final boolean hasBoosters;
	public final VaccinationEditListener listener;

	/**
	 * -1 matches no position, so no arrow animates until a row is selected.
	 */
	public int selectedPosition = -1;
	/**
	 * Loaded only while binding the selected row.
	 */
	public int animationId = -1;

	public VaccinationAdapter(boolean hasBoosters, VaccinationEditListener listener) {
		this.vaccinations = new ArrayList<>();
		this.processedBoosters = new ArrayList<>();
		this.hasBoosters = hasBoosters;
		this.listener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the row itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vaccination, parent, false);
		// Id of the view being looked up, reported if it is missing
		int missingId = R.id.booster;
		LinearLayout booster = (LinearLayout) ViewBindings.findChildViewById(view, R.id.booster);
		if (booster != null) {
			missingId = R.id.booster_date;
			TextView boosterDate = (TextView) ViewBindings.findChildViewById(view, R.id.booster_date);
			if (boosterDate != null) {
				missingId = R.id.little_arrow_right;
				ImageView littleArrowRight = (ImageView) ViewBindings.findChildViewById(view, R.id.little_arrow_right);
				if (littleArrowRight != null) {
					missingId = R.id.txt_injection;
					TextView txtInjection = (TextView) ViewBindings.findChildViewById(view, R.id.txt_injection);
					if (txtInjection != null) {
						missingId = R.id.vaccination;
						RelativeLayout vaccination = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.vaccination);
						if (vaccination != null) {
							missingId = R.id.vaccination_date;
							TextView vaccinationDate = (TextView) ViewBindings.findChildViewById(view, R.id.vaccination_date);
							if (vaccinationDate != null) {
								missingId = R.id.vaccine_name;
								TextView vaccineName = (TextView) ViewBindings.findChildViewById(view, R.id.vaccine_name);
								if (vaccineName != null) {
									ItemVaccinationBinding binding = new ItemVaccinationBinding((LinearLayout) view, booster,
											boosterDate, littleArrowRight, txtInjection, vaccination, vaccinationDate, vaccineName);
									return new VaccinationViewHolder(binding);
								}
							}
						}
					}
				}
			}
		}
		// missingId holds the last id looked up, so the exception names the first required view
		// that was not found.
		String resourceName = view.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	@Override
	public int getItemCount() {
		// Both lists share one position range: with 3 vaccinations and 2 boosters there are 5
		// rows, and positions 3 and 4 are boosters.
		return vaccinations.size() + processedBoosters.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		VaccinationViewHolder holder = (VaccinationViewHolder) viewHolder;
		Context context = holder.itemView.getContext();
		// Rows are numbered from one across both lists; position 0 gives count 1, which both picks
		// the plural form and fills the format argument.
		int count = position + 1;
		((TextView) holder.binding.txtInjection).setText(context.getResources().getQuantityString(R.plurals.vaccination_count, count, count));
		// Each branch sets the visibility of both sections because holders are recycled, and a row
		// last bound as a booster would otherwise keep its booster section.
		if (position < vaccinations.size()) {
			Vaccination vaccination = vaccinations.get(position);
			((LinearLayout) holder.binding.booster).setVisibility(View.GONE);
			((RelativeLayout) holder.binding.vaccination).setVisibility(View.VISIBLE);
			((TextView) holder.binding.vaccineName).setText(vaccination.getVaccine().getName());
			// The stored date is in epoch seconds and is converted in the device's default zone,
			// so the shown day depends on that zone; 0 shows 01/01/70 in UTC.
			org.threeten.bp.LocalDate date = org.threeten.bp.LocalDateTime.ofInstant(org.threeten.bp.Instant.ofEpochSecond(vaccination.getDate()), org.threeten.bp.ZoneId.systemDefault()).toLocalDate();
			String dateText = org.threeten.bp.format.DateTimeFormatter.ofPattern("dd/MM/yy").format(date);
			((TextView) holder.binding.vaccinationDate).setText(dateText);
			((RelativeLayout) holder.binding.vaccination).setOnClickListener(new DispatchingClickListener(holder, vaccination));

			// The else branch hides the arrow explicitly so a recycled row does not keep the arrow
			// from an earlier selection.
			if (selectedPosition == position) {
				Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), animationId);
				((ImageView) holder.binding.littleArrowRight).setVisibility(View.VISIBLE);
				((ImageView) holder.binding.littleArrowRight).startAnimation(animation);
			} else {
				((ImageView) holder.binding.littleArrowRight).setVisibility(View.INVISIBLE);
			}
		} else {
			// Subtracting the vaccination count maps, for example, position 4 with 3 vaccinations
			// to booster index 1.
			ProcessedBooster processedBooster = processedBoosters.get(position - vaccinations.size());
			((RelativeLayout) holder.binding.vaccination).setVisibility(View.GONE);
			((LinearLayout) holder.binding.booster).setVisibility(View.VISIBLE);
			((TextView) holder.binding.boosterDate).setText(processedBooster.getLateDateLabel(holder.itemView.getContext()));

			// Same selection rule as for vaccination rows; selectedPosition counts across both
			// lists.
			if (selectedPosition == position) {
				Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), animationId);
				((ImageView) holder.binding.littleArrowRight).setVisibility(View.VISIBLE);
				((ImageView) holder.binding.littleArrowRight).startAnimation(animation);
			} else {
				// The first booster row keeps its arrow visible when it is not selected
				((ImageView) holder.binding.littleArrowRight).setVisibility(position == vaccinations.size() ? View.VISIBLE : View.INVISIBLE);
			}
		}
	}

	/**
	 * Keeps the row binding so that binding can reach every section without repeating the view
	 * lookups.
	 */
	public final class VaccinationViewHolder extends RecyclerView.ViewHolder {

		public final ItemVaccinationBinding binding;
		public final VaccinationAdapter adapter = VaccinationAdapter.this;
		public static int viewType;

		public VaccinationViewHolder(ItemVaccinationBinding binding) {
			super((LinearLayout) binding.root);
			this.binding = binding;
		}
	}

	/**
	 * Edits made in a vaccination row's popup: a changed lot number or a confirmed delete.
	 */
	public interface VaccinationEditListener {
		void onUpdate(Vaccination vaccination);
		void onDelete(Vaccination vaccination);
	}
}
