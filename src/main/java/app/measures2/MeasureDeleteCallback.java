package app.measures2;

import android.content.Context;

import ba.bilo.app.android.BilobaApplication;
import ba.bilo.app.android.activities.kid.measures.MeasuresActivity;

import ba.bilo.app.android.model.profile.Kid;
import app.measures.Measure;
import app.measures.Measures;
import app.measures.MeasuresResponse;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;

import com.amplitude.api.Amplitude;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runs after the server accepts a delete. It removes the measure locally, refreshes the affected
 * pages and logs an analytics event.
 */
public final class MeasureDeleteCallback implements io.reactivex.functions.Consumer {
    public final MeasuresFragment fragment;
    public final Kid kid;
    public final int measureIndex;
    public final Measure measure;

    public MeasureDeleteCallback(MeasuresFragment fragment, Kid kid, int measureIndex, Measure measure) {
        this.fragment = fragment;
        this.kid = kid;
        this.measureIndex = measureIndex;
        this.measure = measure;
    }

    @Override
    public final void accept(Object obj) {
        try {
            MeasuresFragment fragment = this.fragment;
            Kid kid = this.kid;
            int index = this.measureIndex;
            Measure measure = this.measure;
            MeasuresResponse measuresResponse = (MeasuresResponse) obj;
            Measures measures = fragment.getMeasures();
            Context context = fragment.requireContext();
            Measures.MeasureType measureType = fragment.measuresType;
            // measuresType is checked each time it is read. A null value throws.
            if (measureType == null) {
                Intrinsics.throwUninitializedPropertyAccessException("measuresType");
                throw null;
            }
            // Local removal happens only after the server accepted the delete. It uses the list
            // position captured when the delete was requested.
            measures.removeMeasure(context, kid, measureType, index);
            fragment.refreshMeasures(-1);
            // The event carries the type name, value and measuredAtMillis of the deleted measure.
            // They are read from the Measure passed in, not from the list.
            Pair[] pairs = new Pair[3];
            Measures.MeasureType typeForEvent = fragment.measuresType;
            if (typeForEvent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("measuresType");
                throw null;
            }
            String typeName = typeForEvent.name();
            pairs[0] = new Pair<>("type", typeName);
            Double value = measure.getValue();
            pairs[1] = new Pair<>("value", value);
            Long measuredAtMillis = measure.getMeasuredAtMillis();
            pairs[2] = new Pair<>("measuredAtMillis", measuredAtMillis);
            Map properties = MapsKt.mapOf(pairs);
            String eventName = "vacc_" + "measure_deleted";
            // Nothing is sent while analytics are disabled, although the map is still built.
            if (BilobaApplication.analyticsEnabled) {
                JSONObject jSONObject = new JSONObject();
                for (Map.Entry entry : (Set<Map.Entry>) properties.entrySet()) {
                    jSONObject.put((String) entry.getKey(), entry.getValue());
                }
                Amplitude.getInstance().logEvent(eventName, jSONObject);
            }
            Measures.MeasureType refreshedType = fragment.measuresType;
            if (refreshedType == null) {
                Intrinsics.throwUninitializedPropertyAccessException("measuresType");
                throw null;
            }
            // BMI depends on height and weight, so its page has to be refreshed too
            if (refreshedType == Measures.MeasureType.Height || refreshedType == Measures.MeasureType.Weight) {
                MeasuresActivity activity = fragment.getMeasuresActivity();
                Objects.requireNonNull(activity);
                MeasuresFragment bmiFragment = activity.findFragmentByType(Measures.MeasureType.Bmi);
                if (bmiFragment != null) {
                    bmiFragment.refreshMeasures(-1);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The unchecked cast is erased at run time, so the original throwable propagates unchanged,
     * checked ones included, without a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
