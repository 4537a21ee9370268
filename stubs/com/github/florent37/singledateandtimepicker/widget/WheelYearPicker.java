// Stand-in for com.github.florent37.singledateandtimepicker.widget.WheelYearPicker
// (SingleDateAndTimePicker, not on Maven Central): a wheel of years from a minimum to a maximum.
package com.github.florent37.singledateandtimepicker.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class WheelYearPicker extends WheelPicker<Integer> {
    public interface OnYearSelectedListener {
        void onYearSelected(WheelYearPicker picker, int position, int year);
    }

    private OnYearSelectedListener listener;

    public WheelYearPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnYearSelectedListener(OnYearSelectedListener listener) {
        this.listener = listener;
    }

    /** Shows the years from min to max, keeping the selected year where it is still listed. */
    public void setYearRange(int minYear, int maxYear) {
        Integer selected = getCurrentItem();
        List<Integer> years = new ArrayList<>();
        for (int year = minYear; year <= maxYear; year++) years.add(year);
        setData(years);
        if (selected != null) selectYear(selected);
    }

    public void selectYear(int year) {
        int index = data.indexOf(year);
        setSelectedItemPosition(index >= 0 ? index : (data.isEmpty() || year < data.get(0) ? 0 : data.size() - 1));
    }

    public int getCurrentYear() {
        return getCurrentItem();
    }

    @Override
    protected void onItemSelected(int position, Integer item) {
        if (listener != null) listener.onYearSelected(this, position, item);
    }
}
