/*
 * Handles three clicks of the measure-adding dialog, chosen by index: 0 moves to page 1, 1 checks
 * the time picked on page 1 and moves to page 2, and any other value saves the measure. The index
 * 1 and save branches read the dialog's measures repository, kid and measureType. MeasureAddTask
 * sets the repository and type when the dialog opens, so it must run before these clicks. The
 * picked time is cut to whole seconds and checked for an exact clash with stored measures. It is
 * then kept in measuredAtMillis and used to find the neighbouring measures handed to the
 * MeasurePicker. The save branch builds the measure with createMeasure, sends it through the view
 * model on an IO thread, and keeps the observer in saveSubscription so the dismiss listener can
 * cancel it.
 */
package app.measures2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import ba.bilo.app.android.R;
import ba.bilo.app.android.view.CustomSingleDateAndTimePicker;
import ba.bilo.app.android.view.measurePicker.MeasurePicker;

import app.auth.callbacks.CallbackDispatcher;
import app.kid.DialogHelper;
import ba.bilo.app.android.model.profile.Kid;
import app.measures.Measure;
import app.measures.MeasureResult;
import app.measures.Measures;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * One class serves several buttons; the final index given to the constructor fixes which branch of
 * onClick an instance runs for its whole life.
 */
public final class MeasureAddClickListener implements View.OnClickListener {
    // Selects which click handler of the dialog this listener runs.
    public final int index;
    /**
     * Dialog whose state every branch reads; the index 1 branch writes measuredAtMillis and the
     * save branch writes saveSubscription.
     */
    public final MeasureDialog owner;

    public MeasureAddClickListener(MeasureDialog dialog, int index) {
        this.index = index;
        this.owner = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Any Throwable, checked ones included, is rethrown unchanged through sneakyThrow. This
        // lets the checked Exception thrown for an unknown measure type leave onClick without a
        // throws clause.
        try {
            MeasureDialog dialog = this.owner;
            switch (this.index) {
                case 0:
                    Intrinsics.checkNotNullParameter(dialog, "this$0");
                    // Index 0 only calls showPage(1); no dialog state is read or changed.
                    dialog.showPage(1);
                    return;
                case 1: {
                    Intrinsics.checkNotNullParameter(dialog, "this$0");
                    Measures measures = dialog.measures;
                    // measures is set when the dialog is opened (MeasureAddTask, index
                    // 0). If it is still null here, the call below throws and nothing else runs.
                    if (measures == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("measures");
                        throw null;
                    }
                    Context context = dialog.container.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "parent.context");
                    // These stored measures for the current kid and type are used here only for
                    // the clash check.
                    ArrayList<Measure> existingMeasures = measures.getMeasures(context, dialog.kid, dialog.measureType);
                    boolean dateTaken;
                    // An empty list means the picked time cannot clash with anything.
                    if (!existingMeasures.isEmpty()) {
                        Iterator<Measure> it = existingMeasures.iterator();
                        while (true) {
                            if (it.hasNext()) {
                                // This compares whole seconds, as measures are stored, so two
                                // measures on the same day at different times do not clash.
                                if (it.next().getMeasuredAtMillis() == ((CustomSingleDateAndTimePicker) dialog.binding.container2).getDate().getTime() / 1000 * 1000) {
                                    dateTaken = true;
                                    break;
                                }
                            } else {
                                dateTaken = false;
                                break;
                            }
                        }
                    } else {
                        dateTaken = false;
                    }
                    // On a clash only the warning is shown. measuredAtMillis and the page stay unchanged
                    // and nothing is stored.
                    if (dateTaken) {
                        DialogHelper.Companion companion = DialogHelper.companion;
                        Context rootContext = ((LinearLayout) dialog.binding.actionBar).getContext();
                        Intrinsics.checkNotNullExpressionValue(rootContext, "binding.root.context");
                        DialogHelper.Companion.showMessageDefaults(companion, rootContext, R.string.warning, R.string.measures_add_date_warning, R.string.ok, new String[0], null, 32);
                        return;
                    } else {
                        Date date = ((CustomSingleDateAndTimePicker) dialog.binding.container2).getDate();
                        Intrinsics.checkNotNullParameter(date, "date");
                        long time = date.getTime();
                        // Drop the milliseconds so the time is stored in whole seconds.
                        dialog.measuredAtMillis = (time / 1000) * 1000;
                        Context dateContext = dialog.container.getContext();
                        Intrinsics.checkNotNullExpressionValue(dateContext, "parent.context");
                        // The day comes from the whole-second time in the device's default zone,
                        // so a pick late in the local evening keeps that local day even when UTC
                        // has already moved to the next day.
                        LocalDate localDate = LocalDateTime.ofInstant(Instant.ofEpochSecond(dialog.measuredAtMillis / 1000), ZoneId.systemDefault()).toLocalDate();
                        String dateLabel;
                        // A pick on the current local day is labelled with the today string. Any
                        // other day uses two-digit day and month and a four-digit year, separated
                        // by slashes.
                        if (Intrinsics.areEqual(localDate, LocalDate.now(ZoneId.systemDefault()))) {
                            dateLabel = dateContext.getString(R.string.today);
                            Intrinsics.checkNotNullExpressionValue(dateLabel, "context.getString(R.string.today)");
                        } else {
                            Intrinsics.checkNotNullExpressionValue(localDate, "date");
                            dateLabel = DateTimeFormatter.ofPattern("dd/MM/yyyy").format(localDate);
                            Intrinsics.checkNotNullExpressionValue(dateLabel, "ofPattern(if (fullYear) DATE_FORMAT_FULL_YEAR else DATE_FORMAT).format(date)");
                        }
                        // The chosen day becomes the title shown on page 2.
                        dialog.binding.titleText.setText(dateLabel);
                        MeasurePicker measurePicker = (MeasurePicker) dialog.binding.measurePicker;
                        Measures.MeasureType measureType = dialog.measureType;
                        Kid kid = dialog.kid;
                        // measuredAt is copied before the neighbour search. Both searches below
                        // compare against dialog.measuredAtMillis, which holds the same value.
                        long measuredAt = dialog.measuredAtMillis;
                        Measures previousRepository = dialog.measures;
                        // The repository is checked for null again before each neighbour lookup. A
                        // null at either point throws the uninitialized-property error, so the
                        // picker is not bound.
                        if (previousRepository != null) {
                            Context previousContext = dialog.container.getContext();
                            Intrinsics.checkNotNullExpressionValue(previousContext, "parent.context");
                            ArrayList<Measure> allMeasures = previousRepository.getMeasures(previousContext, dialog.kid, dialog.measureType);
                            // Last measure taken before the selected time.
                            Measure previousMeasure;
                            // This walks back from the end and stops at the first measure earlier
                            // than measuredAtMillis. That is the latest earlier measure only if the list
                            // is in ascending time order. The result is null when none is earlier.
                            ListIterator<Measure> listIterator = allMeasures.listIterator(allMeasures.size());
                            while (true) {
                                if (!listIterator.hasPrevious()) {
                                    previousMeasure = null;
                                    break;
                                } else {
                                    previousMeasure = listIterator.previous();
                                    // Example with stored times of 100, 200 and 300 seconds (in
                                    // millis) and a pick at 250: the walk sees 300, then 200,
                                    // which is smaller, so previous is 200.
                                    if (previousMeasure.getMeasuredAtMillis() < dialog.measuredAtMillis) {
                                        break;
                                    }
                                }
                            }
                            Measures nextRepository = dialog.measures;
                            if (nextRepository != null) {
                                Context nextContext = dialog.container.getContext();
                                Intrinsics.checkNotNullExpressionValue(nextContext, "parent.context");
                                // First measure taken after the selected time.
                                Measure nextMeasure;
                                // The list is fetched again and walked forward to the first
                                // measure later than measuredAtMillis. The result is null when none is
                                // later. A measure at exactly measuredAtMillis is neither previous nor
                                // next.
                                Iterator<Measure> nextIterator = nextRepository.getMeasures(nextContext, dialog.kid, dialog.measureType).iterator();
                                while (true) {
                                    if (!nextIterator.hasNext()) {
                                        nextMeasure = null;
                                        break;
                                    } else {
                                        nextMeasure = nextIterator.next();
                                        // With the same example the forward walk sees 100, 200,
                                        // then 300, which is larger, so next is 300. A pick after
                                        // 300 gives next null.
                                        if (nextMeasure.getMeasuredAtMillis() > dialog.measuredAtMillis) {
                                            break;
                                        }
                                    }
                                }
                                // The picker gets the type, kid, chosen time and both neighbours,
                                // either of which may be null; only then is page 2 shown.
                                measurePicker.bindMeasure(measureType, kid, measuredAt, previousMeasure, nextMeasure);
                                dialog.showPage(2);
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("measures");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("measures");
                        throw null;
                    }
                }
                // The save branch runs for any index other than 0 and 1.
                default: {
                    Intrinsics.checkNotNullParameter(dialog, "this$0");
                    Timber.Tree logger = Timber.asTree();
                    Object[] logArgs = new Object[2];
                    // The log line reads the date, with a two-digit year, and the value from
                    // separate createMeasure calls; the measure actually sent is the one built
                    // below.
                    LocalDate measureDate = LocalDateTime.ofInstant(Instant.ofEpochSecond(dialog.createMeasure().getMeasuredAtMillis() / 1000), ZoneId.systemDefault()).toLocalDate();
                    Intrinsics.checkNotNullExpressionValue(measureDate, "date");
                    String formattedDate = DateTimeFormatter.ofPattern("dd/MM/yy").format(measureDate);
                    Intrinsics.checkNotNullExpressionValue(formattedDate, "ofPattern(if (fullYear) DATE_FORMAT_FULL_YEAR else DATE_FORMAT).format(date)");
                    logArgs[0] = formattedDate;
                    logArgs[1] = dialog.createMeasure().getValue();
                    logger.d("save measure: %s / %s", logArgs);
                    ((ConstraintLayout) dialog.binding.thirdLabel).setVisibility(View.VISIBLE);
                    ((ConstraintLayout) dialog.binding.listView).setVisibility(View.INVISIBLE);
                    // The progress view replaces the form before the request starts, INVISIBLE
                    // keeping the form's layout space. This measure instance is the one sent and
                    // passed to TaskCallback.
                    Measure measure = dialog.createMeasure();
                    Measures.MeasureType measureType = dialog.measureType;
                    io.reactivex.Observable<MeasureResult> request;
                    // Only Height, Weight and Head have a save call. Any other type throws before
                    // a request is built or subscribed.
                    switch (measureType) {
                        case Height:
                            request = dialog.getViewModel().saveHeight(dialog.kid.getId(), measure);
                            break;
                        case Weight:
                            request = dialog.getViewModel().saveWeight(dialog.kid.getId(), measure);
                            break;
                        case Head:
                            request = dialog.getViewModel().saveHead(dialog.kid.getId(), measure);
                            break;
                        default:
                            throw new Exception("not allowed");
                    }
                    // The request does its work on the IO scheduler and delivers results on the
                    // Android main thread, so the callbacks can update views.
                    io.reactivex.Observable<MeasureResult> scheduledRequest = request.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io());
                    TaskCallback taskCallback = new TaskCallback(dialog, measure);
                    CallbackDispatcher callbackDispatcher = new CallbackDispatcher(dialog);
                    io.reactivex.functions.Action completeAction = io.reactivex.internal.functions.Functions.EMPTY_ACTION;
                    io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable> subscribeConsumer = io.reactivex.internal.functions.Functions.emptyConsumer();
                    // The arguments map to the observer's callbacks in order. TaskCallback
                    // receives each MeasureResult together with the sent measure,
                    // CallbackDispatcher receives errors, and completion and subscription do
                    // nothing.
                    io.reactivex.internal.observers.LambdaObserver<MeasureResult> observer = new io.reactivex.internal.observers.LambdaObserver<>(taskCallback, callbackDispatcher, completeAction, subscribeConsumer);
                    scheduledRequest.subscribe(observer);
                    // The observer is kept in saveSubscription. MeasureAddDismissListener calls dispose() on
                    // it when the dialog is dismissed.
                    dialog.saveSubscription = observer;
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
        // The unchecked cast to T is erased, so the original Throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
