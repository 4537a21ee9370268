package app.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.data.firebase.ResultCallback;
import ba.bilo.app.android.model.profile.Kid;

import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.kid.KidActivity;
import ba.bilo.app.android.activities.kid.add.GenderActivity;
import ba.bilo.app.android.notifications.NotificationTypes;

import kotlin.collections.CollectionsKt;

import java.util.Iterator;
import java.util.List;

/**
 * Last step of the login flow: opens the first kid that has not finished
 * onboarding (or a fallback kid), or the add-kid flow when there are no kids,
 * then hands the kids to the notifications helper.
 */
public final class KidsLoadedCallback implements ResultCallback {
    public final AuthActivity activity;
    public final boolean isEmail;

    public KidsLoadedCallback(AuthActivity activity, boolean isEmail) {
        this.activity = activity;
        this.isEmail = isEmail;
    }

    @Override
    public void onSuccess(Object data) {
        // Kids are taken in the order the repository returned them; that order decides which kid
        // opens.
        List<Kid> kids = (List) data;
        // The sign-in event is logged once kids load, before navigating, whichever screen opens
        // next.
        AuthActivity.logAuthEvent(activity, true, isEmail);
        Activity host = activity;

        // No kids yet: the user is sent to the add-kid flow, starting at gender.
        if (kids.isEmpty()) {
            host.startActivity(new Intent(host, GenderActivity.class));
        } else {
            Kid kid = null;
            Iterator<Kid> it = kids.iterator();
            while (it.hasNext()) {
                Kid next = it.next();
                // The first kid still in onboarding is preferred, so unfinished setup resumes
                // first.
                if (!next.isOnboardingDone()) {
                    kid = next;
                    break;
                }
            }
            // Only when every kid finished onboarding is the first kid used.
            Kid selected = kid == null ? CollectionsKt.first(kids) : kid;
            Intent intent = new Intent(host, KidActivity.class);
            // Android CLEAR_TOP, CLEAR_TASK, NEW_TASK and NO_ANIMATION: KidActivity starts as the
            // root of a fresh task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("kid", selected);
            host.startActivity(intent);
        }
        // Closes the auth screens below, so back from the kid screen does not return to login.
        host.finishAffinity();
        host.overridePendingTransition(R.anim.no_animation, R.anim.activity_out_top);
        Context applicationContext = activity.getApplicationContext();
        // Uses the application context because this activity is finishing.
        new NotificationTypes(applicationContext, kids).show();
    }

    @Override
    public void onError() {
        AuthActivity.showErrorDefaults(activity, "finishLoginProcess: error while getting user kids", null, 2, null);
    }
}
