/*
 * Lists vaccines alphabetically, one text row each, and gives each row a click dispatcher tied to
 * its vaccine and the listener. The constructor replaces the given list with a sorted copy, so
 * positions index that copy and later changes to the caller's list are not seen.
 */
package app.vaccination2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.LabelRowBinding;
import app.ui.DispatchingClickListener;
import app.vaccination.Vaccine;
import androidx.viewbinding.ViewBindings;

import ba.bilo.app.android.R;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;
import java.util.List;

/**
 * Adapter listing {@link Vaccine} items sorted by name.
 */
public final class VaccineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Holds the sorted copy; assigning another list later is not sorted.
	 */
	public List<Vaccine> vaccines;
	public final VaccineListener listener;

	public VaccineAdapter(List<Vaccine> vaccines, VaccineListener listener) {
		this.vaccines = vaccines;
		this.listener = listener;

		// compareValues treats null as less than any value, so a vaccine without a name sorts
		// before named ones.
		Comparator<Vaccine> comparator = (o1, o2) -> ComparisonsKt.compareValues(o1.getName(), o2.getName());
		// sortedWith returns a new list and leaves the passed list in its order.
		this.vaccines = CollectionsKt.sortedWith(vaccines, comparator);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vaccine, parent, false);
		// The only required child; if it is absent, the row cannot be bound, and the exception
		// names its resource.
		TextView injectionName = (TextView) ViewBindings.findChildViewById(view, R.id.injectionName);
		if (injectionName == null) {
			String resourceName = view.getResources().getResourceName(R.id.injectionName);
			throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
		}
		LabelRowBinding binding = new LabelRowBinding((ConstraintLayout) view, injectionName, 1);
		return new VaccineViewHolder(binding);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		VaccineViewHolder holder = (VaccineViewHolder) viewHolder;
		Vaccine vaccine = vaccines.get(position);
		VaccineListener listener = this.listener;

		holder.binding.labelText.setText(vaccine.getName());
		// A new listener on each bind replaces the one a recycled row carried, so a click always
		// refers to the vaccine now shown.
		holder.itemView.setOnClickListener(new DispatchingClickListener(listener, vaccine));
	}

	@Override
	public int getItemCount() {
		return vaccines.size();
	}

	/**
	 * Keeps the row binding so that binding can set the label text directly.
	 */
	public final class VaccineViewHolder extends RecyclerView.ViewHolder {

		public final LabelRowBinding binding;

		public VaccineViewHolder(LabelRowBinding binding) {
			super(binding.root);
			this.binding = binding;
		}

	}

	/**
	 * Callback for a chosen vaccine; each row passes it to DispatchingClickListener together with
	 * the row's vaccine.
	 */
	public interface VaccineListener {
		void onVaccineSelected(Vaccine vaccine);
	}
}
