/*
 * Two unrelated jobs share this Runnable, selected by the constructor used. Index 0 opens the
 * measure dialog: it stores the type and repository on the dialog and sets the icon and title for
 * the type. It also limits the date picker, sets its starting date, shows the popup with a dimmed
 * background and logs an opening event. Any other index acts on a vaccination after its popup: it
 * deletes it when the delete flag is set, or else saves the edited bundle number when the update
 * flag is set. The five generic fields hold different types per branch and are cast back in run.
 */
package app.measures2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import ba.bilo.app.android.BilobaApplication;
import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.kid.measures.MeasuresActivity;
import ba.bilo.app.android.view.CustomSingleDateAndTimePicker;

import app.measures.Measures;
import app.util.Preconditions;
import app.vaccination.Vaccination;
import app.vaccination2.VaccinationAdapter;
import app.ui.binding.ChartBinding;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import com.amplitude.api.Amplitude;

public final class MeasureAddTask implements Runnable {
    // Selects which task this runnable performs.
    public final int index;
    public final Object target;
    public final Object type;
    public final Object measures;
    public final Object date;
    public final Object source;

    public MeasureAddTask(MeasureDialog measureDialog, Measures.MeasureType type, Measures measures, Date initialDate, MeasuresActivity.OpenSource source) {
        this.index = 0;
        this.target = measureDialog;
        this.type = type;
        this.measures = measures;
        this.date = initialDate;
        this.source = source;
    }

    /**
     * The flags are Ref.BooleanRef holders, so run reads their values as they are when it runs,
     * not as they were when this task was built.
     */
    public MeasureAddTask(Ref.BooleanRef deleteVaccination, VaccinationAdapter adapter, Vaccination vaccination, Ref.BooleanRef updateBundleNumber, ChartBinding popupBinding) {
        this.index = 1;
        this.target = deleteVaccination;
        this.type = adapter;
        this.measures = vaccination;
        this.date = updateBundleNumber;
        this.source = popupBinding;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            switch (this.index) {
                case 0: {
                    MeasureDialog dialog = (MeasureDialog) this.target;
                    Measures.MeasureType type = (Measures.MeasureType) this.type;
                    Measures measures = (Measures) this.measures;
                    Date initialDate = (Date) this.date;
                    MeasuresActivity.OpenSource source = (MeasuresActivity.OpenSource) this.source;
                    Intrinsics.checkNotNullParameter(dialog, "this$0");
                    Intrinsics.checkNotNullParameter(type, "$type");
                    Intrinsics.checkNotNullParameter(measures, "$measures");
                    Intrinsics.checkNotNullParameter(initialDate, "$initialDate");
                    Intrinsics.checkNotNullParameter(source, "$source");
                    // These assignments must come first. The switches below and the later clicks
                    // in MeasureAddClickListener read measureType and measures from the dialog.
                    dialog.measureType = type;
                    dialog.measures = measures;
                    // The page number is set directly here, and the matching view visibility is
                    // applied below.
                    dialog.currentPage = 1;
                    Context context = dialog.container.getContext();
                    int iconRes;
                    switch (dialog.measureType) {
                        case Height:
                            iconRes = R.drawable.ic_height;
                            break;
                        case Weight:
                            iconRes = R.drawable.ic_weight;
                            break;
                        case Head:
                            iconRes = R.drawable.ic_head;
                            break;
                        default:
                            // A type other than the three throws a checked Exception before the
                            // popup is shown.
                            throw new Exception("not allowed");
                    }
                    // getDrawable may return null; the tint is then skipped and null is passed to
                    // the image view, which leaves it empty.
                    Drawable drawable = ContextCompat.getDrawable(context, iconRes);
                    if (drawable != null) {
                        drawable.setTint(ContextCompat.getColor(context, R.color.blue));
                    }
                    ((ImageView) dialog.binding.extraBinding).setImageDrawable(drawable);
                    TextView textView = dialog.binding.footerText;
                    int titleRes;
                    switch (dialog.measureType) {
                        case Height:
                            titleRes = R.string.measures_height;
                            break;
                        case Weight:
                            titleRes = R.string.measures_weight;
                            break;
                        case Head:
                            titleRes = R.string.measures_head;
                            break;
                        default:
                            throw new Exception("not allowed");
                    }
                    // The title string matches the same three types as the icon.
                    textView.setText(titleRes);
                    ((ConstraintLayout) dialog.binding.secondLabel).setVisibility(View.VISIBLE);
                    ((ConstraintLayout) dialog.binding.listView).setVisibility(View.INVISIBLE);
                    ((ConstraintLayout) dialog.binding.thirdLabel).setVisibility(View.INVISIBLE);
                    // At open only the picker page is visible. The form and progress views are
                    // hidden as INVISIBLE, which keeps their layout space.
                    CustomSingleDateAndTimePicker customSingleDateAndTimePicker = (CustomSingleDateAndTimePicker) dialog.binding.container2;
                    // Latest selectable date is today at noon.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, 12);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    // Example: opened at 09:15, the maximum is 12:00 of the same day, so later
                    // times this morning up to noon stay selectable.
                    Date time = calendar.getTime();
                    Intrinsics.checkNotNullExpressionValue(time, "getInstance().apply {\n            set(Calendar.HOUR_OF_DAY, 12)\n            set(Calendar.MINUTE, 0)\n            set(Calendar.SECOND, 0)\n            set(Calendar.MILLISECOND, 0)\n        }.time");
                    customSingleDateAndTimePicker.setMaxDate(time);
                    ((CustomSingleDateAndTimePicker) dialog.binding.container2).setDefaultDate(initialDate);
                    // The popup is anchored to the bottom of the dialog's container, and the
                    // background is dimmed to half only after the popup is shown.
                    dialog.popup.showAtLocation(dialog.container, Gravity.BOTTOM, 0, 0);
                    Preconditions.dimBackground(dialog.popup, 0.5f);
                    String eventCode = Intrinsics.stringPlus("vacc_", "measure_add_dialog_opened");
                    // The open event records both the measure type name and where the dialog was
                    // opened from.
                    Map mapOf = MapsKt.mapOf(new Pair("type", type.name()), new Pair("source", source.name()));
                    if (BilobaApplication.analyticsEnabled) {
                        JSONObject jSONObject = new JSONObject();
                        Iterator it = mapOf.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry entry = (Map.Entry) it.next();
                            jSONObject.put((String) entry.getKey(), entry.getValue());
                        }
                        Amplitude.getInstance().logEvent(eventCode, jSONObject);
                    }
                    return;
                }
                default: {
                    Ref.BooleanRef deleteVaccination = (Ref.BooleanRef) this.target;
                    VaccinationAdapter adapter = (VaccinationAdapter) this.type;
                    Vaccination vaccination = (Vaccination) this.measures;
                    Ref.BooleanRef updateBundleNumber = (Ref.BooleanRef) this.date;
                    ChartBinding popupBinding = (ChartBinding) this.source;
                    Intrinsics.checkNotNullParameter(deleteVaccination, "$deleteVaccination");
                    Intrinsics.checkNotNullParameter(adapter, "this$0");
                    Intrinsics.checkNotNullParameter(vaccination, "$vaccination");
                    Intrinsics.checkNotNullParameter(updateBundleNumber, "$updateBundleNumber");
                    Intrinsics.checkNotNullParameter(popupBinding, "$popupBinding");
                    // Delete wins over update: when both flags are true only onDelete is called,
                    // and when both are false nothing happens.
                    if (deleteVaccination.element) {
                        adapter.listener.onDelete(vaccination);
                    } else if (updateBundleNumber.element) {
                        // The bundle number is taken from the text field as typed, empty text
                        // included, and written onto the vaccination before onUpdate receives it.
                        vaccination.setBundle_number(((EditText) popupBinding.valueText).getText().toString());
                        adapter.listener.onUpdate(vaccination);
                    }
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
        // The erased cast rethrows the caught Throwable as it is, checked exceptions included.
        throw (T) thrown;
    }
}
