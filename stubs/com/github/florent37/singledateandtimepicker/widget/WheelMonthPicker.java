// Stand-in for com.github.florent37.singledateandtimepicker.widget.WheelMonthPicker
// (SingleDateAndTimePicker, not on Maven Central): a cyclic wheel of the twelve month names.
package com.github.florent37.singledateandtimepicker.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.text.DateFormatSymbols;
import java.util.Arrays;

public class WheelMonthPicker extends WheelPicker<String> {
    public interface MonthSelectedListener {
        void onMonthSelected(WheelMonthPicker picker, int monthIndex, String monthName);
    }

    private MonthSelectedListener listener;

    public WheelMonthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setData(Arrays.asList(DateFormatSymbols.getInstance().getMonths()).subList(0, 12));
        setCyclic(true);
    }

    public void setOnMonthSelectedListener(MonthSelectedListener listener) {
        this.listener = listener;
    }

    /** 0 for January. */
    public int getCurrentMonth() {
        return getCurrentItemPosition();
    }

    @Override
    protected void onItemSelected(int position, String item) {
        if (listener != null) listener.onMonthSelected(this, position, item);
    }
}
