package app.measures2;

import android.view.View;

/**
 * Forwards a long click for its position. Returning true consumes the event, so no regular click
 * follows it.
 */
public final class MeasureLongClickListener implements View.OnLongClickListener {
    public final MeasureAdapter owner;
    public final int position;

    public MeasureLongClickListener(MeasureAdapter measureAdapter, int i) {
        this.owner = measureAdapter;
        this.position = i;
    }

    @Override
    public final boolean onLongClick(View view) {
        MeasureAdapter owner = this.owner;
        int i = this.position;
        owner.listener.onMeasureLongClick(i);
        return true;
    }
}
