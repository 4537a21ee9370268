/*
 * Receives the result of saving a kid: success marks KidActivity's kid as saved and refreshes the
 * screen, and failure shows the generic error string.
 */
package app.kid2;

import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.kid.KidActivity;

import app.data.firebase.ResultCallback;

import kotlin.jvm.internal.Intrinsics;

import ba.bilo.app.android.model.profile.Kid;

/**
 * Handles the result of saving the kid for KidActivity.
 */
public final class KidSaveCallback implements ResultCallback {
    public final KidActivity activity;

    public KidSaveCallback(KidActivity kidActivity) {
        this.activity = kidActivity;
    }

    @Override
    public void onSuccess(Object result) {
        // The returned kid must be non-null, but only the success itself is used.
        Intrinsics.checkNotNullParameter((Kid) result, "data");
        KidActivity activity = this.activity;
        // Sets kidSaved before refreshing the activity.
        activity.kidSaved = true;
        activity.refresh();
    }

    @Override
    public void onError() {
        KidActivity.showError(this.activity, R.string.error);
    }
}
