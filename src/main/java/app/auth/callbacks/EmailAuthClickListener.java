/*
 * Handles clicks on the email sign-in screen, with one listener instance per button, each built
 * with a type code. Code 0 flips the activity's passwordVisible flag and updates the eye icon and
 * the password field's masking to match. Code 1 runs the activity's submit. Any other code opens
 * the forgot-password activity with a slide animation.
 */
package app.auth.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.auth.email.EmailAuthActivity;
import ba.bilo.app.android.activities.auth.email.ForgotPasswordActivity;

import app.ui.binding.PanelBinding;

import kotlin.jvm.internal.Intrinsics;

public final class EmailAuthClickListener implements View.OnClickListener {
    public final EmailAuthActivity activity;
    /**
     * Chosen by the caller and not checked, so any value other than 0 or 1 falls through to the
     * forgot-password branch.
     */
    public final int type;

    public EmailAuthClickListener(EmailAuthActivity emailAuthActivity, int type) {
        this.type = type;
        this.activity = emailAuthActivity;
    }

    // 0 toggles password visibility, 1 submits, anything else opens the forgot-password screen.
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                EmailAuthActivity emailAuthActivity = this.activity;
                // The flag, not the field, holds the state. Each click reads it, inverts it, and
                // then makes the icon and the masking agree with the new value.
                if (!emailAuthActivity.passwordVisible) {
                    emailAuthActivity.passwordVisible = true;
                    PanelBinding panelBinding = emailAuthActivity.binding;
                    // The binding is read again before each view access, and the read throws if
                    // the activity's views are not yet bound.
                    if (panelBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((ImageView) panelBinding.root).setImageResource(R.drawable.ic_eye_off);
                    PanelBinding panelBinding2 = emailAuthActivity.binding;
                    if (panelBinding2 != null) {
                        ((EditText) panelBinding2.recyclerView).setTransformationMethod(null);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    emailAuthActivity.passwordVisible = false;
                    PanelBinding panelBinding3 = emailAuthActivity.binding;
                    if (panelBinding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((ImageView) panelBinding3.root).setImageResource(R.drawable.ic_eye_on);
                    PanelBinding panelBinding4 = emailAuthActivity.binding;
                    if (panelBinding4 != null) {
                        ((EditText) panelBinding4.recyclerView).setTransformationMethod(new PasswordTransformationMethod());
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
            case 1:
                EmailAuthActivity emailAuthActivity2 = this.activity;
                emailAuthActivity2.submit();
                return;
            default:
                Activity activity = this.activity;
                activity.startActivity(new Intent(activity, ForgotPasswordActivity.class));
                // Called right after startActivity so that the slide transition applies to this
                // launch.
                activity.overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
                return;
        }
    }
}
