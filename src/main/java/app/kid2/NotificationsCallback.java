/*
 * Callback for a request that returns the kids. On success it builds NotificationTypes from the
 * application context and that list, then schedules them. On error it does nothing, so a failed
 * request schedules nothing.
 */
package app.kid2;

import android.content.Context;

import ba.bilo.app.android.activities.kid.KidActivity;
import ba.bilo.app.android.notifications.NotificationTypes;

import app.data.firebase.ResultCallback;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationsCallback implements ResultCallback {
    public final KidActivity activity;

    public NotificationsCallback(KidActivity kidActivity) {
        this.activity = kidActivity;
    }

    @Override
    public void onSuccess(Object result) {
        List kids = (List) result;
        // A null result throws here, before anything is scheduled.
        Intrinsics.checkNotNullParameter(kids, "data");
        // The application context outlives the activity, so passing it on does not tie scheduling
        // to this screen's lifetime.
        Context applicationContext = this.activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        new NotificationTypes(applicationContext, kids).schedule();
    }

    @Override
    public void onError() {
    }
}
