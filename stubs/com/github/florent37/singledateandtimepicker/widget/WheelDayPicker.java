// Stand-in for com.github.florent37.singledateandtimepicker.widget.WheelDayPicker
// (SingleDateAndTimePicker, not on Maven Central): a wheel of single days around today.
package com.github.florent37.singledateandtimepicker.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WheelDayPicker extends WheelPicker<Date> {
    private static final int DAYS_EACH_SIDE = 365;

    public interface OnDaySelectedListener {
        void onDaySelected(WheelDayPicker picker, int position, String name, Date date);
    }

    private OnDaySelectedListener listener;

    public WheelDayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<Date> days = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -DAYS_EACH_SIDE);
        for (int i = 0; i <= 2 * DAYS_EACH_SIDE; i++) {
            days.add(calendar.getTime());
            calendar.add(Calendar.DATE, 1);
        }
        setData(days);
        setSelectedItemPosition(DAYS_EACH_SIDE);
    }

    public void setOnDaySelectedListener(OnDaySelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Today is shown like any other day; the library's day wheel labels today's item with a today
     * text instead.
     */
    @Override
    protected String format(Date item) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(item);
    }

    @Override
    protected void onItemSelected(int position, Date item) {
        if (listener != null) listener.onDaySelected(this, position, format(item), item);
    }
}
