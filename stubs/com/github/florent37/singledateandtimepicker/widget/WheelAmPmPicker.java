// Stand-in for com.github.florent37.singledateandtimepicker.widget.WheelAmPmPicker
// (SingleDateAndTimePicker, not on Maven Central): a two-item wheel, AM and PM.
package com.github.florent37.singledateandtimepicker.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.text.DateFormatSymbols;
import java.util.Arrays;

public class WheelAmPmPicker extends WheelPicker<String> {
    public interface AmPmListener {
        void onAmPmChanged(WheelAmPmPicker picker, boolean isAm);
    }

    private AmPmListener listener;

    public WheelAmPmPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setData(Arrays.asList(DateFormatSymbols.getInstance().getAmPmStrings()));
    }

    public void setAmPmListener(AmPmListener listener) {
        this.listener = listener;
    }

    public boolean isAm() {
        return getCurrentItemPosition() == 0;
    }

    @Override
    protected void onItemSelected(int position, String item) {
        if (listener != null) listener.onAmPmChanged(this, position == 0);
    }
}
