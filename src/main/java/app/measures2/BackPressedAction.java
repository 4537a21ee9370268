package app.measures2;

import ba.bilo.app.android.activities.kid.measures.MeasuresActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Action that acts like a back press on the measures activity.
 */
public final class BackPressedAction extends Lambda<Unit> implements Function0<Unit> {
    public final MeasuresActivity activity;

    public BackPressedAction(MeasuresActivity measuresActivity) {
        super(0);
        this.activity = measuresActivity;
    }

    @Override
    public Unit invoke() {
        activity.onBackPressed();
        return Unit.INSTANCE;
    }
}
