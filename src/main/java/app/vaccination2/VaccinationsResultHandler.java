/*
 * Serves the vaccinations screen both as an RxJava consumer for the timeline load and as the
 * receiver of the add-vaccination screen's result. On a loaded timeline it stores the timeline and
 * looks for the element whose disease codes equal the current element's, then shows content or
 * clears loading. On a load error it logs and shows one of two error messages. Returning from the
 * add screen with RESULT_CANCELED reloads the list.
 */
package app.vaccination2;

import android.app.Activity;
import android.content.Intent;

import logging.AppLog;
import app.vaccination.Disease;
import app.vaccination.Timeline;
import app.vaccination.TimelineElement;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.kid.vaccination.VaccinationsActivity;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;

/**
 * kind 1 makes accept() take a loaded Timeline, and any other kind makes it take a load error.
 * onActivityResult behaves the same for every kind.
 */
public final class VaccinationsResultHandler implements ActivityResultCallback<ActivityResult>, io.reactivex.functions.Consumer<Object> {

    public final int kind;

    public final VaccinationsActivity activity;

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 1: {
                Timeline timeline = (Timeline) value;
                activity.timeline = timeline;
                Iterable<Disease> diseases = activity.timelineElement.getDiseases();
                // The codes of the element now shown are the key used to find its refreshed copy
                // in the new timeline.
                ArrayList<String> codes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(diseases, 10));
                for (Disease disease : diseases) {
                    codes.add(disease.getCode());
                }

                // Find the element that covers exactly the same diseases.
                TimelineElement match = null;
                for (TimelineElement element : timeline.getTimelineElements()) {
                    Iterable<Disease> elementDiseases = element.getDiseases();
                    ArrayList<String> elementCodes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(elementDiseases, 10));
                    for (Disease disease : elementDiseases) {
                        elementCodes.add(disease.getCode());
                    }
                    // Sizes are compared first, so a superset never matches: codes [A, B] against
                    // an element with [A, B, C] are skipped.
                    if (codes.size() != elementCodes.size()) {
                        continue;
                    }
                    boolean sameCodes = true;
                    // Order is ignored, so [A, B] matches [B, A].
                    for (String code : codes) {
                        if (!elementCodes.contains(code)) {
                            sameCodes = false;
                            break;
                        }
                    }
                    // The first matching element in timeline order wins.
                    if (sameCodes) {
                        match = element;
                        break;
                    }
                }

                if (match != null) {
                    activity.timelineElement = match;
                    Intent intent = activity.getIntent();
                    // The matched element is written back into the intent, so later reads of its
                    // timeline_element extra see the refreshed element.
                    intent.putExtra("timeline_element", activity.timelineElement);
                    activity.showContent(true);
                } else {
                    // Without a match the old element is kept and only loading is cleared.
                    activity.setLoading(false);
                }
                return;
            }
            default: {
                Throwable error = (Throwable) value;
                AppLog.INSTANCE.w("loadTimelineElement: " + error.getMessage());
                // A cause whose text reports a string where an object was expected selects the
                // non-JSON message. Any other error selects the kid-not-found message, including a
                // null cause, which becomes "null".
                if (StringsKt.contains(String.valueOf(error.getCause()), "Expected BEGIN_OBJECT but was STRING", false)) {
                    VaccinationsActivity.showErrorMessage(activity, R.string.error_001_non_json_response);
                } else {
                    VaccinationsActivity.showErrorMessage(activity, R.string.error_002_kid_not_found);
                }
            }
        }
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        ActivityResult activityResult = (ActivityResult) result;
        // VaccinationDateSaveCallback sets RESULT_CANCELED for some sources. Any other code,
        // including RESULT_OK, changes nothing.
        if (activityResult.getResultCode() == Activity.RESULT_CANCELED) {
            activity.refreshVaccinations();
            activity.shouldRefresh = true;
        }
    }

    public VaccinationsResultHandler(VaccinationsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
