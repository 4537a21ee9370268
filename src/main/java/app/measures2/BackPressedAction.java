package app.measures2;

import ba.bilo.app.android.activities.kid.measures.MeasuresActivity;

/**
 * Action that acts like a back press on the measures activity.
 */
public final class BackPressedAction extends sc.i_2 implements rc.a_2 {
    public final MeasuresActivity activity;

    public BackPressedAction(MeasuresActivity measuresActivity) {
        super(0);
        this.activity = measuresActivity;
    }

    @Override
    public Object invoke() {
        activity.onBackPressed();
        return gc.j_2.a;
    }
}
