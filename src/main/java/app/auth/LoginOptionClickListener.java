/*
 * Click handler shared by the login screen's two option buttons; the option fixed at construction
 * chooses the target screen. 0 opens email auth and any other value opens phone auth. Both
 * branches pass is_login true and slide the new screen in from the bottom while the login screen
 * stays still. The login screen is not finished, so back returns to it.
 */
package app.auth;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.auth.LoginActivity;
import ba.bilo.app.android.activities.auth.email.EmailAuthActivity;
import ba.bilo.app.android.activities.auth.phone.PhoneAuthActivity;

/**
 * Opens the email (option 0) or phone login screen.
 */
public final class LoginOptionClickListener implements View.OnClickListener {
    public final int option;
    public final LoginActivity activity;

    public LoginOptionClickListener(LoginActivity activity, int option) {
        this.option = option;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.option) {
            case 0:
                {
                    Activity host = this.activity;
                    Intent optionIntent = new Intent(host, EmailAuthActivity.class);
                    // AuthActivity reads this extra into isLogin in onCreate.
                    optionIntent.putExtra("is_login", true);
                    host.startActivity(optionIntent);
                    // The new screen enters from the bottom and the current one does not animate.
                    host.overridePendingTransition(R.anim.activity_in_bottom, R.anim.no_animation);
                    return;
                }
            default:
                {
                    Activity host = this.activity;
                    Intent optionIntent = new Intent(host, PhoneAuthActivity.class);
                    optionIntent.putExtra("is_login", true);
                    host.startActivity(optionIntent);
                    host.overridePendingTransition(R.anim.activity_in_bottom, R.anim.no_animation);
                    return;
                }
        }
    }
}
