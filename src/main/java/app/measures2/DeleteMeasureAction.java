/*
 * When invoked, looks up the row at position, picks the delete call for the page's measure type
 * and subscribes with MeasureDeleteCallback for success and CallbackDispatcher for failure. The
 * request runs on the io scheduler and its result comes back on the main thread.
 */
package app.measures2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.NoWhenBranchMatchedException;

import app.auth.callbacks.CallbackDispatcher;
import ba.bilo.app.android.model.profile.Kid;
import app.measures.Measure;
import app.measures.Measures;
import app.measures.MeasuresResponse;

/**
 * Sends the server delete for the measure at position in this fragment's list. On success,
 * MeasureDeleteCallback removes it locally.
 */
public final class DeleteMeasureAction extends Lambda<Unit> implements Function0<Unit> {
    public final MeasuresFragment fragment;
    public final int position;

    public DeleteMeasureAction(MeasuresFragment fragment, int position) {
        super(0);
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public Unit invoke() {
        try {
            // position must still index the fragment's list when the action runs; otherwise get
            // throws IndexOutOfBoundsException, which propagates out of invoke.
            Measure measure = this.fragment.getMeasuresList().get(this.position);
            Kid kid = this.fragment.getKid();
            Measures.MeasureType measureType = this.fragment.measuresType;
            // measuresType is a lateinit property; reading it before it is set throws
            // UninitializedPropertyAccessException naming it.
            if (measureType == null) {
                Intrinsics.throwUninitializedPropertyAccessException("measuresType");
                throw null;
            }
            io.reactivex.Observable<MeasuresResponse> request;
            // Each type has its own delete call, keyed by kid id and measuredAtMillis. BMI is
            // rejected with an exception.
            switch (measureType) {
                case Height:
                    request = MeasuresFragment.getViewModel(this.fragment).deleteHeightMeasure(kid.getId(), measure.getMeasuredAtMillis());
                    break;
                case Weight:
                    request = MeasuresFragment.getViewModel(this.fragment).deleteWeightMeasure(kid.getId(), measure.getMeasuredAtMillis());
                    break;
                case Head:
                    request = MeasuresFragment.getViewModel(this.fragment).deleteHeadMeasure(kid.getId(), measure.getMeasuredAtMillis());
                    break;
                case Bmi:
                    throw new Exception("not allowed");
                default:
                    throw new NoWhenBranchMatchedException();
            }
            // subscribeOn puts the HTTP call on the io scheduler wherever it sits in the chain;
            // observeOn delivers both callbacks on the main thread, where they can touch the
            // fragment's views.
            io.reactivex.Observable<MeasuresResponse> scheduled = request.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io());
            // The same position and Measure go to MeasureDeleteCallback, so the local removal
            // matches the row sent for deletion. Failures go to CallbackDispatcher, and the
            // subscription is kept on the fragment.
            this.fragment.setSubscription(scheduled.subscribe(new MeasureDeleteCallback(this.fragment, kid, this.position, measure), new CallbackDispatcher(this.fragment)));
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Every throwable, including the checked Exception of the Bmi case, leaves invoke
            // unchanged through rethrow.
            throw rethrow(thrown);
        }
    }

    /**
     * Same pattern as in MeasureDeleteCallback: the original throwable propagates unchanged.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable be thrown without a throws clause on
        // invoke; the declared return value is never produced.
        throw (T) thrown;
    }
}
