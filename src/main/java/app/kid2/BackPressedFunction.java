/*
 * A no-argument function object that runs the stored activity's back-press handling and returns
 * Unit, so Kotlin code can accept it as a () -> Unit callback.
 */
package app.kid2;

import ba.bilo.app.android.activities.kid.KidActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BackPressedFunction extends Lambda implements Function0 {
    public final KidActivity activity;

    public BackPressedFunction(KidActivity kidActivity) {
        super(0);
        this.activity = kidActivity;
    }

    @Override
    public Object invoke() {
        this.activity.onBackPressed();
        return Unit.INSTANCE;
    }
}
