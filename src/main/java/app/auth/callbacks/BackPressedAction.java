package app.auth.callbacks;

import ba.bilo.app.android.activities.auth.email.ForgotPasswordActivity;

import gc.j_2;

import sc.i_2;

/**
 * Callback that forwards to the activity's back handling.
 */
public final class BackPressedAction extends i_2 implements rc.a_2 {
    public final ForgotPasswordActivity activity;

    public BackPressedAction(ForgotPasswordActivity forgotPasswordActivity) {
        super(0);
        this.activity = forgotPasswordActivity;
    }

    /**
     * Each call runs onBackPressed and always returns j_2.a.
     */
    @Override
    public Object invoke() {
        this.activity.onBackPressed();
        return j_2.a;
    }
}
