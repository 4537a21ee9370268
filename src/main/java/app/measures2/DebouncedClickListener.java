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

    public DebouncedClickListener(MeasureAdapter measureAdapter, int i, MeasureAdapter.MeasureViewHolder measureViewHolder) {
        this.owner = measureAdapter;
        this.position = i;
        this.holder = measureViewHolder;
        this.lastClickTime = -1;
        this.previousClickTime = -1;
    }

    @Override
    public void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        long j = this.lastClickTime;
        // Clicks within 250 ms of the first one are only recorded, to detect a double click
        if (j == -1 || currentTimeMillis - j > 250) {
             this.owner.listener.onMeasureClick(this.position);
             this.holder.itemView.postDelayed(new DelayedClickRunnable(this, this.owner, this.position), 250);
             this.lastClickTime = currentTimeMillis;
        }
        this.previousClickTime = currentTimeMillis;
    }
}
