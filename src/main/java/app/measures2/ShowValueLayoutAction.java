package app.measures2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.view.View;

/**
 * Hides the saving layout and shows the value layout again, so the dialog returns to the value
 * step.
 */
public final class ShowValueLayoutAction extends Lambda<Unit> implements Function0<Unit> {
    public final MeasureDialog dialog;

    public ShowValueLayoutAction(MeasureDialog measureDialog) {
        super(0);
        this.dialog = measureDialog;
    }

    @Override
    public Unit invoke() {
        ((View) this.dialog.binding.thirdLabel).setVisibility(View.INVISIBLE);
        ((View) this.dialog.binding.listView).setVisibility(View.VISIBLE);
        return Unit.INSTANCE;
    }
}
