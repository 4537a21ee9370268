/*
 * Routes the keyboard's editor action from a text field to one of five targets, chosen by which
 * constructor built the listener. Each constructor stores its target in a shared Object field
 * along with a type code from 0 to 4. onEditorAction switches on that code and casts the target
 * back to the matching class. Codes 0 to 3 submit their activity's form only when its submit
 * button is enabled, and they report the action as handled either way. Code 4 hands the whole
 * decision to the article-search handler.
 */
package app.auth.callbacks;

import android.view.KeyEvent;
import android.widget.TextView;

import ba.bilo.app.android.activities.auth.email.EmailAuthActivity;
import ba.bilo.app.android.activities.auth.email.ForgotPasswordActivity;
import ba.bilo.app.android.activities.auth.phone.PhoneAuthActivity;
import ba.bilo.app.android.activities.auth.phone.PhoneAuthCodeActivity;
import ba.bilo.app.android.view.LoadingButton;

import io.intercom.android.sdk.databinding.IntercomActivityArticleSearchBinding;
import io.intercom.android.sdk.helpcenter.search.IntercomArticleSearchActivity;

import app.ui.binding.ActionFormBinding;
import app.ui.binding.ChartBinding;
import app.ui.binding.PanelBinding;

import kotlin.jvm.internal.Intrinsics;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final Object target;
    /**
     * Set only by the constructors: 0 EmailAuthActivity, 1 ForgotPasswordActivity, 2
     * PhoneAuthActivity, 3 PhoneAuthCodeActivity, 4 the search binding. It must agree with the
     * cast made for that code in onEditorAction.
     */
    public final int type;

    public EditorActionListener(EmailAuthActivity emailAuthActivity) {
        this.type = 0;
        this.target = emailAuthActivity;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (this.type) {
            case 0:
                EmailAuthActivity emailAuthActivity = (EmailAuthActivity) this.target;
                PanelBinding panelBinding = emailAuthActivity.binding;
                if (panelBinding != null) {
                    // The button's enabled state gates submission. Pressing the keyboard action
                    // while the button is disabled submits nothing, yet still returns true, which
                    // marks the action as consumed.
                    if (((LoadingButton) panelBinding.submitButton).isEnabled()) {
                        emailAuthActivity.submit();
                    }
                    return true;
                }
                // Reached only while the activity's binding is still null. Kotlin's helper throws
                // here, and the throw null only satisfies the compiler.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            case 1:
                ForgotPasswordActivity forgotPasswordActivity = (ForgotPasswordActivity) this.target;
                ActionFormBinding actionFormBinding = forgotPasswordActivity.binding;
                if (actionFormBinding != null) {
                    if (actionFormBinding.submitButton.isEnabled()) {
                        forgotPasswordActivity.submit();
                    }
                    return true;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            case 2:
                PhoneAuthActivity phoneAuthActivity = (PhoneAuthActivity) this.target;
                ChartBinding chartBinding = phoneAuthActivity.binding;
                if (chartBinding != null) {
                    // On the phone screen the submit button sits in the binding's labelText field,
                    // so it is cast to LoadingButton.
                    if (((LoadingButton) chartBinding.labelText).isEnabled()) {
                        phoneAuthActivity.submit();
                    }
                    return true;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            case 3:
                PhoneAuthCodeActivity phoneAuthCodeActivity = (PhoneAuthCodeActivity) this.target;
                ActionFormBinding actionFormBinding2 = phoneAuthCodeActivity.binding;
                if (actionFormBinding2 != null) {
                    if (actionFormBinding2.submitButton.isEnabled()) {
                        phoneAuthCodeActivity.submit();
                    }
                    return true;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            default:
                // Only code 4 gets here, since the constructors set no other value. The search
                // handler's return value decides whether the action counts as consumed.
                return IntercomArticleSearchActivity.onSearchEditorAction((IntercomActivityArticleSearchBinding) this.target, textView, actionId, keyEvent);
        }
    }

    public EditorActionListener(ForgotPasswordActivity forgotPasswordActivity) {
        this.type = 1;
        this.target = forgotPasswordActivity;
    }

    public EditorActionListener(PhoneAuthActivity phoneAuthActivity) {
        this.type = 2;
        this.target = phoneAuthActivity;
    }

    public EditorActionListener(PhoneAuthCodeActivity phoneAuthCodeActivity) {
        this.type = 3;
        this.target = phoneAuthCodeActivity;
    }

    public EditorActionListener(IntercomActivityArticleSearchBinding intercomActivityArticleSearchBinding) {
        this.type = 4;
        this.target = intercomActivityArticleSearchBinding;
    }
}
