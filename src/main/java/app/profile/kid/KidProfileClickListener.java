/*
 * Handles the two buttons on a kid profile screen, chosen by the mode given at construction. Mode
 * 0 opens NameActivity in edit mode with the current kid, through the activity's result launcher.
 * Every other mode shows a confirmation dialog whose action is a DeleteKidAction for the same
 * activity.
 */
package app.profile.kid;

import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.kid.add.NameActivity;
import ba.bilo.app.android.activities.profile.KidProfileActivity;

import app.kid.DialogHelper;
import ba.bilo.app.android.model.profile.Kid;

public final class KidProfileClickListener implements View.OnClickListener {

    // 0 opens the name editor, any other value asks to remove the kid
    public final int mode;
    public final KidProfileActivity activity;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                ActivityResultLauncher<Intent> launcher = this.activity.activityResultLauncher;
                Intent intent = new Intent(this.activity.getApplicationContext(), NameActivity.class);
                Kid kid = this.activity.kid;
                // The kid goes in the "kid" extra, and "is_edit" set to true marks an edit rather
                // than an add; launching through the result launcher lets the profile screen get
                // the result back.
                intent.putExtra("kid", kid);
                intent.putExtra("is_edit", true);
                launcher.launch(intent, null);
                // The editor slides in from the bottom while this screen stays still.
                this.activity.overridePendingTransition(R.anim.activity_in_bottom, R.anim.no_animation);
                return;
            }
            default: {
                DialogHelper.Companion dialogs = DialogHelper.Companion;
                String title = this.activity.getString(R.string.confirm);
                Kid kid = this.activity.kid;
                // The kid's first name is formatted into the removal message.
                String message = this.activity.getString(R.string.remove_kid, kid.getFirstName());
                String confirm = this.activity.getString(R.string.sure);
                String cancel = this.activity.getString(R.string.cancel);
                // DeleteKidAction is passed as the dialog's action and bound to the same activity;
                // true is passed as the second argument.
                dialogs.showConfirmation(this.activity, true, title, message, confirm, cancel, new DeleteKidAction(this.activity));
                return;
            }
        }
    }


    public KidProfileClickListener(KidProfileActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }
}
