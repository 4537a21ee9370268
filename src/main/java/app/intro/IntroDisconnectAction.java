/*
 * When invoked, logs the user out through BilobaApplication.Companion and then calls
 * onDisconnectConfirmed on the IntroActivity. It takes no argument and returns Unit, so Kotlin
 * code can pass it as a () -> Unit.
 */
package app.intro;

import android.content.Context;

import ba.bilo.app.android.BilobaApplication;
import ba.bilo.app.android.activities.introduction.IntroActivity;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

/**
 * Confirm action for the intro disconnect dialog.
 */
public final class IntroDisconnectAction extends Lambda implements Function0 {
    public final IntroActivity activity;

    public IntroDisconnectAction(IntroActivity introActivity) {
        // Lambda's constructor argument is the arity, zero for a Function0.
        super(0);
        this.activity = introActivity;
    }

    @Override
    public Object invoke() {
        BilobaApplication.Companion companion = BilobaApplication.Companion;
        Context applicationContext = this.activity.getApplicationContext();
        // Throws a NullPointerException naming applicationContext if the activity returns none.
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        // Logs out with the application context, which outlives this activity, before the activity
        // reacts to the disconnect.
        companion.logout(applicationContext);
        this.activity.onDisconnectConfirmed();
        return Unit.INSTANCE;
    }
}
