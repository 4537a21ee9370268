/*
 * RecyclerView adapter that shows one row per City from its own list and reports a tapped row's
 * City to the function given at construction. Each row is inflated from item_city and holds a
 * single text view. Every bind replaces the row's click listener with one that carries the city
 * now at that position. The list starts empty, and rows appear only after items are added to
 * cities and the adapter is notified.
 */
package app.birthplace;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import ba.bilo.app.android.R;

import ba.bilo.app.android.databinding.ItemCityBinding;
import ba.bilo.app.android.model.profile.City;
import app.ui.DispatchingClickListener;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CitiesAdapter extends RecyclerView.Adapter {
    public final Function1<City, Unit> clickListener;
    /**
     * Mutable backing list that getItemCount and onBindViewHolder read directly, so changes appear
     * only after a RecyclerView notify call.
     */
    public final ArrayList<City> cities;

    public final class CityViewHolder extends RecyclerView.ViewHolder {
        public static final int viewType = 0;
        public final ItemCityBinding binding;

        public CityViewHolder(ItemCityBinding itemCityBinding) {
            super((LinearLayout) itemCityBinding.getRoot());
            this.binding = itemCityBinding;
        }
    }

    @SuppressWarnings("unchecked")
    public CitiesAdapter(Function1<? super City, Unit> listener) {
        // This unchecked cast narrows the ? super City function to Function1<City, Unit>, which is
        // sound because the adapter only ever passes City values to it.
        this.clickListener = (Function1<City, Unit>) listener;
        this.cities = new ArrayList<>();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return cities.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CityViewHolder cityViewHolder = (CityViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(cityViewHolder, "holder");
        City city = cities.get(position);
        Intrinsics.checkNotNullExpressionValue(city, "items[postion]");
        Function1<City, Unit> listener = this.clickListener;
        Intrinsics.checkNotNullParameter(city, "city");
        Intrinsics.checkNotNullParameter(listener, "clickListener");
        // Example: the name Mostar with zip 88000 becomes "Mostar (88000)", while an empty or
        // whitespace-only zip leaves just "Mostar".
        String name = city.getName();
        // Append the zip code in parentheses when one is set
        String label = !StringsKt.isBlank(city.getZipCode()) ? new StringBuilder().append(name).append(" (").append(city.getZipCode()).append(')').toString() : name;
        ((TextView) cityViewHolder.binding.tvCity).setText(label);
        // A new listener on every bind keeps the click tied to the city now at this position,
        // because holders are reused for other rows.
        cityViewHolder.itemView.setOnClickListener(new DispatchingClickListener(listener, city));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because RecyclerView adds the row view itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_city, viewGroup, false);
        int viewId = R.id.tv_city;
        TextView textView = (TextView) ViewBindings.findChildViewById(itemView, viewId);
        if (textView != null) {
            // The inflated root is cast to LinearLayout, so item_city must have a LinearLayout
            // root.
            return new CityViewHolder(new ItemCityBinding((LinearLayout) itemView, textView));
        }
        // A missing tv_city child fails at once, with its resource name in the message, instead of
        // binding a null view.
        String resourceName = itemView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
