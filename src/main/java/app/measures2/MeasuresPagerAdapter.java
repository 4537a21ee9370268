package app.measures2;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.measures.Measures;

/**
 * Four pages, one MeasuresFragment each, with the type passed as the measures_type argument.
 */
public final class MeasuresPagerAdapter extends FragmentStateAdapter {
    public MeasuresPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public Fragment createFragment(int position) {
        // Order is 0 height, 1 weight, 2 BMI, 3 head, and any other index falls back to height.
        // This must match the tab titles in MeasuresTabCallback.
        Measures.MeasureType measureType = position != 0 ? position != 1 ? position != 2 ? position != 3 ? Measures.MeasureType.Height : Measures.MeasureType.Head : Measures.MeasureType.Bmi : Measures.MeasureType.Weight : Measures.MeasureType.Height;
        Fragment fragment = new MeasuresFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("measures_type", measureType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getItemCount() {
        // Must equal the number of positions mapped in createFragment.
        return 4;
    }
}
