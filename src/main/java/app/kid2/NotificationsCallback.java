package app.kid2;

import android.content.Context;

import ba.bilo.app.android.activities.kid.KidActivity;
import ba.bilo.app.android.notifications.NotificationTypes;

import app.data.firebase.ResultCallback;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Schedules notifications from the fetched data.
 */
public final class NotificationsCallback implements ResultCallback {
    public final KidActivity activity;

    public NotificationsCallback(KidActivity kidActivity) {
        this.activity = kidActivity;
    }

    @Override
    public void onSuccess(Object o) {
        List list = (List) o;
        Intrinsics.checkNotNullParameter(list, "data");
        // Uses the application context rather than the activity.
        Context applicationContext = this.activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        new NotificationTypes(applicationContext, list).schedule();
    }

    @Override
    public void onError() {
    }
}
