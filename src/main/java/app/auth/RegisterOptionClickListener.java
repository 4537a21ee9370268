/*
 * Click handler for the registration screen's option buttons, with the option order reversed from
 * login: 0 opens phone auth and any other value opens email auth. Both branches pass is_login
 * false, so the opened AuthActivity keeps isLogin false. Both use the same bottom slide-in
 * transition, and the registration screen stays in the back stack.
 */
package app.auth;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.auth.RegisterActivity;
import ba.bilo.app.android.activities.auth.email.EmailAuthActivity;
import ba.bilo.app.android.activities.auth.phone.PhoneAuthActivity;

public final class RegisterOptionClickListener implements View.OnClickListener {
    public final int option;
    public final RegisterActivity activity;

    public RegisterOptionClickListener(RegisterActivity activity, int option) {
        this.option = option;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.option) {
            case 0:
                {
                    Activity host = this.activity;
                    // The intent is built from the application context, but the start still goes
                    // through the Activity, so it joins the current task.
                    Intent optionIntent = new Intent(host.getApplicationContext(), PhoneAuthActivity.class);
                    optionIntent.putExtra("is_login", false);
                    host.startActivity(optionIntent);
                    host.overridePendingTransition(R.anim.activity_in_bottom, R.anim.no_animation);
                    return;
                }
            default:
                {
                    Activity host = this.activity;
                    Intent optionIntent = new Intent(host.getApplicationContext(), EmailAuthActivity.class);
                    optionIntent.putExtra("is_login", false);
                    host.startActivity(optionIntent);
                    host.overridePendingTransition(R.anim.activity_in_bottom, R.anim.no_animation);
                    return;
                }
        }
    }
}
