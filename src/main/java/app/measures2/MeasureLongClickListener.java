package app.measures2;

import android.view.View;

/**
 * Forwards a long click for its position. Returning true consumes the event, so no regular click
 * follows it.
 */
public final class MeasureLongClickListener implements View.OnLongClickListener {
    public final MeasureAdapter owner;
    public final int position;

    public MeasureLongClickListener(MeasureAdapter adapter, int position) {
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        MeasureAdapter owner = this.owner;
        int position = this.position;
        owner.listener.onMeasureLongClick(position);
        return true;
    }
}
