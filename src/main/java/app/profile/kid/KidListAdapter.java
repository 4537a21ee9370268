/*
 * Shows kids in a RecyclerView, one row each, with an initial, the name and a late or up-to-date
 * badge. onCreateViewHolder inflates the row, checks that its four required child views exist, and
 * wraps them in a VariantBinding held by KidViewHolder. onBindViewHolder fills those views from
 * the kid at the given position. It also attaches a listener that hands that kid to the function
 * supplied at construction.
 */
package app.profile.kid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import ba.bilo.app.android.R;

import ba.bilo.app.android.model.profile.Kid;
import app.ui.DispatchingClickListener;
import app.ui.binding.VariantBinding;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBindings;
import app.vaccination.TimelineElementStatus;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.threeten.bp.Instant;

public final class KidListAdapter extends RecyclerView.Adapter {
    /**
     * Used as given, not copied; getItemCount and onBindViewHolder both read it directly.
     */
    public final List<Kid> kids;
    /**
     * Read afresh on every bind, so a new function applies to rows bound after the change.
     */
    public Function1<? super Kid, Unit> clickListener;


    public KidListAdapter(List<Kid> kids, Function1<? super Kid, Unit> clickListener) {
        super();
        this.kids = kids;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kid, parent, false);
        // missingId always holds the view being looked up, so a null lookup names the exact
        // missing view; if txt_logo is absent, the chain stops with missingId equal to
        // R.id.txt_logo.
        int missingId = R.id.img_arrow;
        ImageView arrowView = (ImageView) ViewBindings.findChildViewById(view, R.id.img_arrow);
        if (arrowView != null) {
            missingId = R.id.txt_late;
            TextView lateView = (TextView) ViewBindings.findChildViewById(view, R.id.txt_late);
            if (lateView != null) {
                missingId = R.id.txt_logo;
                TextView logoView = (TextView) ViewBindings.findChildViewById(view, R.id.txt_logo);
                if (logoView != null) {
                    missingId = R.id.txt_name;
                    TextView nameView = (TextView) ViewBindings.findChildViewById(view, R.id.txt_name);
                    if (nameView != null) {
                        // Arguments go in the order root, arrow, late, logo, name.
                        VariantBinding variantBinding = new VariantBinding((ConstraintLayout) view, arrowView, lateView, logoView, nameView);
                        return new KidViewHolder(variantBinding);
                    }
                }
            }
        }
        // Inflation succeeded but a required child is missing, which is a layout error, so it
        // throws instead of returning a holder.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates KidViewHolder.
        KidListAdapter.KidViewHolder viewHolder = (KidListAdapter.KidViewHolder) holder;

        Kid kid = this.kids.get(position);
        Function1<? super Kid, Unit> clickListener = this.clickListener;
        Context context = viewHolder.itemView.getContext();
        VariantBinding binding = viewHolder.binding;

        ((TextView) binding.handler).setText(String.valueOf(kid.getFirstName().charAt(0)));
        ((TextView) binding.context).setText(kid.getFirstName());
        // The badge appears only once onboarding is done and a late date is set (non-zero).
        // Otherwise it is hidden.
        if (kid.isOnboardingDone() && kid.getLateDate() != 0L) {
            // The late date is stored in epoch seconds and compared with now in milliseconds. A
            // date one day ahead gives UpToDate; a date equal to now gives Late, because compareTo
            // must be strictly positive.
            Instant lateDate = Instant.ofEpochSecond(kid.getLateDate());
            // a late date still in the future means the kid is up to date
            TimelineElementStatus.State status = lateDate.compareTo(Instant.ofEpochMilli(System.currentTimeMillis())) > 0
                    ? TimelineElementStatus.State.UpToDate
                    : TimelineElementStatus.State.Late;
            ((TextView) binding.listener).setVisibility(View.VISIBLE);
            // Its text and tint are set on every bind because recycled
            // rows keep the previous kid's values.
            switch (status) {
                // Green badge with the up-to-date text.
                case UpToDate:
                    ((TextView) binding.listener).setText(viewHolder.itemView.getContext().getString(R.string.uptodate));
                    ((TextView) binding.listener).getBackground().setTint(ContextCompat.getColor(context, R.color.statusGreen));
                    break;
                // Red badge with the late text.
                case Late:
                    ((TextView) binding.listener).setText(viewHolder.itemView.getContext().getString(R.string.late));
                    ((TextView) binding.listener).getBackground().setTint(ContextCompat.getColor(context, R.color.statusRed));
                    break;
                default:
                    break;
            }
        } else {
            ((TextView) binding.listener).setVisibility(View.GONE);
        }
        // A new listener on each bind captures this row's kid, so a recycled row dispatches the
        // kid it currently shows.
        viewHolder.itemView.setOnClickListener(new DispatchingClickListener(clickListener, kid));
    }

    @Override
    public int getItemCount() {
        // Row count equals list size; an empty list shows no rows.
        return this.kids.size();
    }

    public final class KidViewHolder extends RecyclerView.ViewHolder {
        public static final int viewType = 0;
        public final VariantBinding binding;


        public KidViewHolder(VariantBinding variantBinding) {
            // The binding's ConstraintLayout root becomes itemView.
            super(variantBinding.getConstraintRoot());
            this.binding = variantBinding;
        }
    }
}
