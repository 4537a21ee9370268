/*
 * Wraps a ForgotPasswordActivity as a zero-argument Kotlin function whose every invocation
 * forwards to that activity's onBackPressed.
 */
package app.auth.callbacks;

import ba.bilo.app.android.activities.auth.email.ForgotPasswordActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BackPressedAction extends Lambda<Unit> implements Function0<Unit> {
    public final ForgotPasswordActivity activity;

    public BackPressedAction(ForgotPasswordActivity forgotPasswordActivity) {
        // Passes 0 to Lambda as the function's arity, matching Function0.
        super(0);
        this.activity = forgotPasswordActivity;
    }

    /**
     * Each call runs onBackPressed and always returns Unit.
     */
    @Override
    public Unit invoke() {
        this.activity.onBackPressed();
        return Unit.INSTANCE;
    }
}
