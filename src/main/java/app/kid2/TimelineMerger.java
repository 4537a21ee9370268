/*
 * Stateless reactive BiFunction that joins a vaccination Timeline and a MeasuresResponse into one
 * KidActivity.KidData. It sorts the measures in place first. Either input being null throws before
 * anything is built.
 */
package app.kid2;

import ba.bilo.app.android.activities.kid.KidActivity;

import app.measures.MeasuresResponse;

import app.vaccination.Timeline;

import io.reactivex.functions.BiFunction;

import kotlin.jvm.internal.Intrinsics;

public final class TimelineMerger implements BiFunction<Object, Object, Object> {
    /**
     * The class holds no state, so this one shared instance serves every call.
     */
    public static final TimelineMerger INSTANCE = new TimelineMerger();

    @Override
    public final Object apply(Object timelineResult, Object measuresResult) {
        Timeline timeline = (Timeline) timelineResult;
        MeasuresResponse measuresResponse = (MeasuresResponse) measuresResult;
        Intrinsics.checkNotNullParameter(timeline, "timeline");
        Intrinsics.checkNotNullParameter(measuresResponse, "measuresResponse");
        // The sort runs on the response's own measures object, so the KidData holds that same, now
        // sorted, measures object.
        measuresResponse.getMeasures().sort();
        return new KidActivity.KidData(timeline, measuresResponse.getMeasures());
    }
}
