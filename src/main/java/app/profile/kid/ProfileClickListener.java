/*
 * Handles clicks on the main profile screen; one class serves several buttons, and the mode picks
 * the action. Mode 0 opens profile completion, modes 1 and 2 open WebActivity with the CGU or PDC
 * type, mode 3 shows the overflow menu, and any other mode starts the add-kid flow. Unlike kid
 * screens opened through a result launcher, these screens use plain startActivity, so no result
 * comes back.
 */
package app.profile.kid;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.PopupMenu;

import ba.bilo.app.android.BilobaApplication;
import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.WebActivity;
import ba.bilo.app.android.activities.kid.add.GenderActivity;
import ba.bilo.app.android.activities.profile.ProfileActivity;
import ba.bilo.app.android.activities.profile.ProfileCompletionActivity;
import ba.bilo.app.android.view.actionbar.SimpleActionBar;

import ba.bilo.app.android.databinding.ActivityProfileBinding;

public final class ProfileClickListener implements View.OnClickListener {

    // selects which profile screen action this click performs
    public final int mode;
    public final ProfileActivity activity;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                Activity activity = this.activity;
                // The completion screen slides in from the bottom while the profile screen stays
                // still.
                activity.startActivity(new Intent(activity, ProfileCompletionActivity.class));
                activity.overridePendingTransition(R.anim.activity_in_bottom, R.anim.no_animation);
                return;
            }
            case 1: {
                Activity activity = this.activity;
                WebActivity.Type type = WebActivity.Type.CGU;
                Intent intent = new Intent(activity, WebActivity.class);
                // Modes 1 and 2 differ only in the Type put in the "type" extra.
                intent.putExtra("type", type);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_in_bottom, R.anim.no_animation);
                return;
            }
            case 2: {
                Activity activity = this.activity;
                WebActivity.Type type = WebActivity.Type.PDC;
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("type", type);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_in_bottom, R.anim.no_animation);
                return;
            }
            case 3: {
                ProfileActivity activity = this.activity;
                ActivityProfileBinding binding = activity.binding;
                ImageView button = binding.actionbarSimple.getButton();
                // The popup is anchored to the action bar's button so it opens next to it.
                PopupMenu popupMenu = new PopupMenu(activity, button);
                popupMenu.getMenuInflater().inflate(R.menu.menu_profile, popupMenu.getMenu());
                // The admin kid search item is removed for non-admins, so only admins see it.
                if (!BilobaApplication.Companion.isAdmin()) {
                    popupMenu.getMenu().removeItem(R.id.action_admin_search_kid);
                }
                // The activity handles item clicks itself, so it has to implement PopupMenu's item
                // click listener.
                popupMenu.setOnMenuItemClickListener(activity);
                popupMenu.show();
                return;
            }
            default: {
                Activity activity = this.activity;
                // Any mode outside 0 to 3, such as 4, starts adding a kid at GenderActivity.
                activity.startActivity(new Intent(activity, GenderActivity.class));
                activity.overridePendingTransition(R.anim.activity_in_bottom, R.anim.no_animation);
                return;
            }
        }
    }


    public ProfileClickListener(ProfileActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }
}
