/*
 * Backs a RecyclerView with the public kids list, inflating one row layout per kid and showing an
 * initial letter and the first name. Row views are looked up once in onCreateViewHolder and held
 * in a PairRowBinding. onBindViewHolder then only sets the texts and attaches a fresh click
 * listener carrying that row's holder and kid. Nothing here observes the list, so whoever changes
 * kids must notify the adapter.
 */
package app.actionbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ba.bilo.app.android.model.profile.Kid;
import app.ui.DispatchingClickListener;
import app.ui.binding.PairRowBinding;
import androidx.viewbinding.ViewBindings;

import ba.bilo.app.android.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

/**
 * Lists the kids inside the kids action bar popup; item clicks go to the
 * given listener.
 */
public final class KidsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty; KidsActionBar.refreshKids fills it, and the item count follows this list.
     */
    public final ArrayList<Kid> kids;
    /**
     * Shared by every holder: it is stored once and handed to each KidViewHolder as it is created.
     */
    public final Function1<Kid, Unit> onKidClick;

    public KidsAdapter(Function1<? super Kid, Unit> onKidClick) {
        // The unchecked cast drops the wildcard so the field can be invoked with a Kid.
        this.onKidClick = (Function1<Kid, Unit>) onKidClick;
        this.kids = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return this.kids.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_actionbar_kid, viewGroup, false);
        // missingId tracks which lookup failed so the exception names the right view: txt_logo
        // first, then txt_name once the logo is found.
        int missingId = R.id.txt_logo;
        TextView logoText = (TextView) ViewBindings.findChildViewById(view, R.id.txt_logo);
        if (logoText != null) {
            missingId = R.id.txt_name;
            TextView nameText = (TextView) ViewBindings.findChildViewById(view, R.id.txt_name);
            if (nameText != null) {
                // viewType is ignored; every row uses the same layout and binding.
                return new KidViewHolder(new PairRowBinding((LinearLayout) view, logoText, nameText, 0), this.onKidClick);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        KidViewHolder kidHolder = (KidViewHolder) holder;
        Kid kid = this.kids.get(position);
        // charAt(0) throws on an empty first name; for a first name Ana the row shows A and Ana.
        kidHolder.binding.firstText.setText(String.valueOf(kid.getFirstName().charAt(0)));
        kidHolder.binding.secondText.setText(kid.getFirstName());
        // A new listener is attached on each bind, so a recycled row dispatches its current kid
        // rather than the one it first showed.
        kidHolder.itemView.setOnClickListener(new DispatchingClickListener(kidHolder, kid));
    }

    public static final class KidViewHolder extends RecyclerView.ViewHolder {
        public static final int defaultViewType = 0;
        public final Function1<Kid, Unit> clickListener;
        public final PairRowBinding binding;

        public KidViewHolder(PairRowBinding binding, Function1<? super Kid, Unit> clickListener) {
            // binding.root becomes itemView, which onBindViewHolder wires for clicks.
            super(binding.root);
            this.binding = binding;
            this.clickListener = (Function1<Kid, Unit>) clickListener;
        }
    }
}
