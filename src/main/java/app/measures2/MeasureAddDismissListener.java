/*
 * Runs one of three dismiss actions for popup windows, picked by the constructor that built the
 * listener. For a MeasureDialog it cancels a pending save and logs a close event. For a Runnable
 * it runs it, and for a MeasuresOptionsPopup it clears the popup's showing flag. The object is
 * kept in one untyped field and cast back in onDismiss according to index.
 */
package app.measures2;

import android.widget.PopupWindow;

import ba.bilo.app.android.BilobaApplication;

import app.vaccination2.VaccinationAdapter;
import growth.chart.MeasuresOptionsPopup;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import com.amplitude.api.Amplitude;

public final class MeasureAddDismissListener implements PopupWindow.OnDismissListener {
    // Selects which dismiss handler this listener runs.
    public final int index;
    /**
     * Holds the dialog, runnable or popup; its real type always matches index, because each
     * constructor sets both together.
     */
    public final Object target;

    public MeasureAddDismissListener(Runnable updateLotNumber) {
        this.index = 1;
        this.target = updateLotNumber;
    }

    public MeasureAddDismissListener(MeasuresOptionsPopup popup) {
        this.index = 2;
        this.target = popup;
    }

    public MeasureAddDismissListener(MeasureDialog measureDialog) {
        this.index = 0;
        this.target = measureDialog;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        try {
            Object obj = this.target;
            switch (this.index) {
                case 0: {
                    MeasureDialog dialog = (MeasureDialog) obj;
                    Intrinsics.checkNotNullParameter(dialog, "this$0");
                    // saveSubscription stays null until a save has started in MeasureAddClickListener.
                    // Only then is dispose() called on it.
                    io.reactivex.disposables.Disposable subscription = dialog.saveSubscription;
                    if (subscription != null) {
                        subscription.dispose();
                    }
                    // The close event carries the measure type name and is sent only when
                    // analytics is enabled. The pending save is cancelled whether or not analytics
                    // is on.
                    Map singletonMap = MapsKt.mapOf(new Pair("type", dialog.measureType.name()));
                    String eventCode = Intrinsics.stringPlus("vacc_", "measure_add_dialog_closed");
                    if (BilobaApplication.analyticsEnabled) {
                        JSONObject jSONObject = new JSONObject();
                        Iterator it = singletonMap.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry entry = (Map.Entry) it.next();
                            jSONObject.put((String) entry.getKey(), entry.getValue());
                        }
                        Amplitude.getInstance().logEvent(eventCode, jSONObject);
                    }
                    return;
                }
                case 1: {
                    Runnable updateLotNumber = (Runnable) obj;
                    Intrinsics.checkNotNullParameter(updateLotNumber, "$updateLotNumber");
                    // The runnable given to the constructor runs each time the popup is dismissed.
                    updateLotNumber.run();
                    return;
                }
                default: {
                    MeasuresOptionsPopup popup = (MeasuresOptionsPopup) obj;
                    Intrinsics.checkNotNullParameter(popup, "this$0");
                    // Clearing showing records that the options popup is no longer on screen.
                    popup.showing = false;
                    return;
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast throws the original Throwable unchanged; the return type exists only so
        // callers can write throw.
        throw (T) thrown;
    }
}
