package app.measures2;

import android.view.View;

/**
 * Hides the saving layout and shows the value layout again, so the dialog returns to the value
 * step.
 */
public final class ShowValueLayoutAction extends sc.i_2 implements rc.a_2 {
    public final MeasureDialog dialog;

    public ShowValueLayoutAction(MeasureDialog measureDialog) {
        super(0);
        this.dialog = measureDialog;
    }

    @Override
    public Object invoke() {
        this.dialog.binding.layoutSaving.setVisibility(View.INVISIBLE);
        this.dialog.binding.layoutValue.setVisibility(View.VISIBLE);
        return gc.j_2.a;
    }
}
