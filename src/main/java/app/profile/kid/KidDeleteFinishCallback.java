/*
 * Closes the kid profile screen after the kid list reload that follows a delete, taking the same
 * steps whether the reload succeeded or failed.
 */
package app.profile.kid;

import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.profile.KidProfileActivity;

import app.data.firebase.CompletionCallback;

public final class KidDeleteFinishCallback implements CompletionCallback {

    public final KidProfileActivity activity;


    public KidDeleteFinishCallback(KidProfileActivity kidProfileActivity) {
        super();
        this.activity = kidProfileActivity;
    }

    @Override
    public void onSuccess() {
        // Result code 2 goes back to the launching screen in both paths; the transition is set
        // after finish so the screen slides out toward the top.
        this.activity.setResult(2);
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.no_animation, R.anim.activity_out_top);
    }

    @Override
    public void onError() {
        // Same steps as onSuccess.
        this.activity.setResult(2);
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.no_animation, R.anim.activity_out_top);
    }
}
