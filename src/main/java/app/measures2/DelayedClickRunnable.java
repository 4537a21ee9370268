package app.measures2;

/**
 * Runs 250 ms after the first click of a burst and decides between a single and a double click.
 * Any later click in that window moves previousClickTime past lastClickTime.
 */
public final class DelayedClickRunnable implements Runnable {
    public final DebouncedClickListener outer;
    public final MeasureAdapter owner;
    public final int position;

    public DelayedClickRunnable(DebouncedClickListener clickListener, MeasureAdapter adapter, int position) {
        this.outer = clickListener;
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public final void run() {
        DebouncedClickListener clickListener = this.outer;
        MeasureAdapter adapter = this.owner;
        int position = this.position;
        // Another click arrived after the first one: treat it as a double click
        if (clickListener.previousClickTime != clickListener.lastClickTime) {
            adapter.listener.onMeasureDelete(position);
        } else {
            adapter.listener.onMeasureEdit(position);
        }
    }
}
