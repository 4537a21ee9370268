package app.measures2;

import android.view.View;

/**
 * Reports every burst at once through onItemClick, then 250 ms later as a single or double click.
 * Both times start at -1, meaning no click yet.
 */
public final class DebouncedClickListener implements View.OnClickListener {

    public final MeasureAdapter owner;
    public final int position;
    public final MeasureAdapter.MeasureViewHolder holder;
    public long lastClickTime;
    public long previousClickTime;

    public DebouncedClickListener(MeasureAdapter adapter, int position, MeasureAdapter.MeasureViewHolder viewHolder) {
        this.owner = adapter;
        this.position = position;
        this.holder = viewHolder;
        this.lastClickTime = -1;
        this.previousClickTime = -1;
    }

    @Override
    public void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        long firstClickTime = this.lastClickTime;
        // Clicks within 250 ms of the first one are only recorded, to detect a double click
        if (firstClickTime == -1 || currentTimeMillis - firstClickTime > 250) {
             this.owner.listener.onMeasureClick(this.position);
             this.holder.itemView.postDelayed(new DelayedClickRunnable(this, this.owner, this.position), 250);
             this.lastClickTime = currentTimeMillis;
        }
        this.previousClickTime = currentTimeMillis;
    }
}
