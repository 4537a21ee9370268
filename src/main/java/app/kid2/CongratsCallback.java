/*
 * Handles the result of an asynchronous request made from the congrats screen. On success it
 * completes onboarding, and on error it shows the generic error dialog with no format arguments.
 */
package app.kid2;

import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.kid.CongratsActivity;

import app.data.firebase.ResultCallback;

import app.kid.DialogHelper;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class CongratsCallback implements ResultCallback {
    public final CongratsActivity activity;

    public CongratsCallback(CongratsActivity congratsActivity) {
        this.activity = congratsActivity;
    }

    @Override
    public void onSuccess(Object result) {
        // The list is only null-checked and its contents are ignored. A null result throws here,
        // before completeOnboarding runs.
        Intrinsics.checkNotNullParameter((List) result, "data");
        this.activity.completeOnboarding();
    }

    @Override
    public void onError() {
        CongratsActivity activity = this.activity;
        Objects.requireNonNull(activity);
        DialogHelper.Companion.showFormattedMessage(activity, R.string.error, new String[0], null);
    }
}
