/*
 * Final splash navigation, chosen by the loaded kids list. With no kids, the intro screen opens.
 * Otherwise a kid is chosen through KidSelector, using the id saved under DEFAULT_KID_ID in
 * prefsManager. KidActivity then opens for that kid in a fresh task. Either way the splash
 * finishes and fades out.
 */
package app.intro;

import android.content.Intent;
import android.content.SharedPreferences;

import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.introduction.IntroActivity;
import ba.bilo.app.android.activities.introduction.SplashScreenActivity;
import ba.bilo.app.android.activities.kid.KidActivity;

import app.kid.KidSelector;
import ba.bilo.app.android.model.profile.Kid;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import java.util.List;
import java.util.Objects;

public final class SplashToKidAction extends Lambda implements Function0 {
    public final List<Kid> kids;
    public final SplashScreenActivity activity;

    public SplashToKidAction(SplashScreenActivity splashScreenActivity, List<Kid> kids) {
        super(0);
        this.activity = splashScreenActivity;
        this.kids = kids;
    }

    @Override
    public Object invoke() {
        SplashScreenActivity splashScreenActivity = this.activity;
        List<Kid> kidList = this.kids;
        Objects.requireNonNull(splashScreenActivity);
        Intent intent;
        // An empty list, for a user without kids, sends them to the intro.
        if (kidList.isEmpty()) {
            splashScreenActivity.startActivity(new Intent(splashScreenActivity, IntroActivity.class));
            splashScreenActivity.finish();
            splashScreenActivity.overridePendingTransition(R.anim.no_animation, R.anim.activity_out_fade);
        } else {
            // prefsManager is only needed on this branch. If it was never assigned, the method
            // throws with its name.
            SharedPreferences sharedPreferences = splashScreenActivity.prefsManager;
            if (sharedPreferences != null) {
                // getString returns null when no default id is stored, so selectKid then receives
                // null. How it picks from the list is decided inside KidSelector.
                Kid kid = KidSelector.companion.selectKid(kidList, sharedPreferences.getString("DEFAULT_KID_ID", null));
                intent = new Intent(splashScreenActivity, KidActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // CLEAR_TASK together with NEW_TASK clears the existing task, so KidActivity
                // becomes its root. Back then cannot return to the splash or the intro.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // The chosen kid travels as the "kid" extra, which KidActivity reads under that
                // key.
                intent.putExtra("kid", kid);
                splashScreenActivity.startActivity(intent);
                splashScreenActivity.finish();
                splashScreenActivity.overridePendingTransition(R.anim.no_animation, R.anim.activity_out_fade);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("prefsManager");
                throw null;
            }
        }
        return Unit.INSTANCE;
    }
}
