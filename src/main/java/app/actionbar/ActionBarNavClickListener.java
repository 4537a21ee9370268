/*
 * Handles a click either by opening the profile screen from a KidActivity or by sending a back
 * press to whatever Activity hosts the stored context. The action code and the context are fixed
 * at construction, so one instance serves one button. The profile branch casts the context
 * directly, so action 0 needs a KidActivity whose result launcher and kid are already set. If
 * either of those is unset, it throws before anything is launched.
 */
package app.actionbar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import ba.bilo.app.android.model.profile.Kid;

import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.kid.KidActivity;
import ba.bilo.app.android.activities.profile.ProfileActivity;
import ba.bilo.app.android.view.actionbar.KidsActionBar;
import ba.bilo.app.android.view.actionbar.SimpleActionBar;

import kotlin.jvm.internal.Intrinsics;

/**
 * Navigation clicks of the action bars: action 0 opens the current kid's
 * profile, any other action goes back in the hosting Activity.
 */
public final class ActionBarNavClickListener implements View.OnClickListener {
    /**
     * 0 selects the profile branch; every other value falls to the back-press branch.
     */
    public final int action;
    public final Context context;

    public ActionBarNavClickListener(Context context, int action) {
        this.action = action;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Activity activity = null;
        switch (action) {
            case 0:
                {
                    Context context = this.context;
                    // This cast is unchecked, so a context that is not a KidActivity throws
                    // ClassCastException here.
                    KidActivity kidActivity = (KidActivity) context;
                    ActivityResultLauncher<Intent> resultLauncher = kidActivity.activityResultLauncherProfile;
                    if (resultLauncher == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("activityResultLauncherProfile");
                        throw null;
                    } else {
                        Intent newIntent = new Intent(kidActivity, ProfileActivity.class);
                        Kid kid = kidActivity.kid;
                        if (kid == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("kid");
                            throw null;
                        } else {
                            // Only the kid's id travels in the intent, under the key
                            // current_kid_id.
                            newIntent.putExtra("current_kid_id", kid.getId());
                            // Launching through the registered launcher lets KidActivity receive
                            // the result of the profile screen.
                            resultLauncher.launch(newIntent, null);
                            // The profile screen slides in from the bottom while the kid screen
                            // stays still.
                            kidActivity.overridePendingTransition(R.anim.activity_in_bottom, R.anim.no_animation);
                            return;
                        }
                    }
                }
            default:
                {
                    Context context = this.context;
                    // Walk the wrapper chain to find the hosting Activity.
                    while (context instanceof ContextWrapper) {
                        // The Activity check comes before unwrapping because an Activity is itself
                        // a ContextWrapper; unwrapping first would step past it.
                        if (context instanceof Activity) {
                            activity = (Activity) context;
                            break;
                        }
                        context = ((ContextWrapper) context).getBaseContext();
                    }

                    // A chain with no Activity in it ends with activity still null, so the click
                    // does nothing.
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                    return;
                }
        }
    }
}
