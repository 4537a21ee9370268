/*
 * Shows a list of kids as RecyclerView rows built from the item_admin_kid layout.
 * onCreateViewHolder inflates a row and checks each required child view before building the
 * binding. onBindViewHolder fills that binding from the kid at the given position: name, birth
 * date, age, an optional birthplace, and a late or up-to-date badge. Tapping a row passes the
 * bound kid to the OnKidClickListener.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.kid.KidAgeFormatter;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBindings;

import app.vaccination.TimelineElementStatus;

import ba.bilo.app.android.databinding.ItemAdminKidBinding;

import ba.bilo.app.android.R;

import ba.bilo.app.android.model.profile.City;
import ba.bilo.app.android.model.profile.Kid;

import kotlin.Unit;

import org.threeten.bp.Instant;

import kotlin.text.StringsKt;

import java.util.List;

public final class KidListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This list is read on every count and every bind, so its size and order define the rows.
     */
    public final List<Kid> kids;
    public final OnKidClickListener clickListener;

    public KidListAdapter(List<Kid> kids, OnKidClickListener listener) {
        super();
        this.kids = kids;
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return kids.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        KidViewHolder kidViewHolder = (KidViewHolder) viewHolder;
        Kid kid = kids.get(position);
        OnKidClickListener listener = clickListener;
        Context context = kidViewHolder.itemView.getContext();

        kidViewHolder.binding.txtName.setText(kid.getFirstName());

        kidViewHolder.binding.txtBirthDate.setText(KidAgeFormatter.instance.formatDateSeconds(kid.getBirthDate(), true));

        kidViewHolder.binding.txtAge.setText(KidAgeFormatter.instance.formatKidAge(kidViewHolder.itemView.getContext(), kid, -1L));

        City city = kid.getCity();
        // This is set only when the city branch runs; a null value afterwards means there is no
        // city to show.
        Unit unit = null;

        if (city == null) {
            unit = null;
        } else {
            String cityName = city.getName();
            // For example, the name "Springfield" with zip "12345" gives "Springfield (12345)"; a
            // null or blank zip leaves the name alone.
            if (city.getZipCode() != null && !StringsKt.isBlank(city.getZipCode())) {
                cityName = new StringBuilder().append(cityName).append(" (").append(city.getZipCode()).append(')').toString();
            }
            kidViewHolder.binding.txtBirthplace.setText(cityName);
            // Visibility is set in both branches because a recycled row may still carry the state
            // of the previous kid.
            kidViewHolder.binding.txtBirthplace.setVisibility(View.VISIBLE);
            unit = Unit.INSTANCE;
        }

        if (unit == null) {
            // INVISIBLE keeps the birthplace's space in the layout, unlike the badge below, which
            // becomes GONE.
            kidViewHolder.binding.txtBirthplace.setVisibility(View.INVISIBLE);
        }

        TimelineElementStatus.State status;
        // No badge is shown until onboarding is done, and a late date of 0 also counts as no date.
        if(!kid.isOnboardingDone() || kid.getLateDate() == 0) {
            status = null;
        }else{
            // the late date is stored in epoch seconds
            Instant lateDate = Instant.ofEpochSecond(kid.getLateDate());
            Instant now = Instant.ofEpochMilli(System.currentTimeMillis());
            // Only a late date strictly after now counts as up to date. For example, a late date
            // of 1000 s against a clock of 1000500 ms (1000.5 s) gives Late, while a late date of
            // 1001 s gives UpToDate.
            status = lateDate.compareTo(now) > 0 ?  TimelineElementStatus.State.UpToDate : TimelineElementStatus.State.Late;
        }

        if (status != null) {
            switch (status) {
                case Late:
                    kidViewHolder.binding.txtLate.setText(kidViewHolder.itemView.getContext().getString(R.string.late));
                    kidViewHolder.binding.txtLate.getBackground().setTint(ContextCompat.getColor(context, R.color.statusRed));
                    break;
                case UpToDate:
                    kidViewHolder.binding.txtLate.setText(kidViewHolder.itemView.getContext().getString(R.string.uptodate));
                    kidViewHolder.binding.txtLate.getBackground().setTint(ContextCompat.getColor(context, R.color.statusGreen));
                    break;
            }

            kidViewHolder.binding.txtLate.setVisibility(View.VISIBLE);
        }else{
            kidViewHolder.binding.txtLate.setVisibility(View.GONE);
        }

        // A new listener on each bind captures this kid, so a recycled row never reports the kid
        // it showed before.
        kidViewHolder.itemView.setOnClickListener(new DispatchingClickListener(listener, kid));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_admin_kid, parent, false);
        // id of the child view being looked up, reported if it is missing
        int missingId = R.id.top_layout;
        // Each lookup updates missingId first, so the exception names the first required view that
        // is absent. For example, a layout without txt_late fails naming txt_late, even if
        // txt_name is missing too.
        ConstraintLayout topLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.top_layout);
        if (topLayout != null) {
            missingId = R.id.txt_age;
            TextView txtAge = (TextView) ViewBindings.findChildViewById(view, R.id.txt_age);
            if (txtAge != null) {
                missingId = R.id.txt_birth_date;
                TextView txtBirthDate = (TextView) ViewBindings.findChildViewById(view, R.id.txt_birth_date);
                if (txtBirthDate != null) {
                    missingId = R.id.txt_birthplace;
                    TextView txtBirthplace = (TextView) ViewBindings.findChildViewById(view, R.id.txt_birthplace);
                    if (txtBirthplace != null) {
                        missingId = R.id.txt_late;
                        TextView txtLate = (TextView) ViewBindings.findChildViewById(view, R.id.txt_late);
                        if (txtLate != null) {
                            missingId = R.id.txt_name;
                            TextView txtName = (TextView) ViewBindings.findChildViewById(view, R.id.txt_name);
                            if (txtName != null) {
                                ItemAdminKidBinding binding = new ItemAdminKidBinding((ConstraintLayout) view, topLayout,
                                        txtAge, txtBirthDate, txtBirthplace, txtLate, txtName);
                                return new KidViewHolder(binding);
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    /**
     * Keeps the binding, so binding a row needs no further view lookups.
     */
    public final class KidViewHolder extends RecyclerView.ViewHolder {
        public static final int ZERO = 0;
        public final ItemAdminKidBinding binding;

        public KidViewHolder(ItemAdminKidBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Called with the kid of the tapped row, through the DispatchingClickListener set on each row.
     */
    public interface OnKidClickListener {
        void onKidSelected(Kid kid);
    }
}
