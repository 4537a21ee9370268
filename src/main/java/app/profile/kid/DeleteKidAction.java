/*
 * Deletes the kid shown on a kid profile screen from the database, packaged as a no-argument
 * Kotlin function so it can be handed to a confirmation dialog. invoke fetches the repository,
 * builds a KidDeleteCallback bound to the same activity, and then either removes the kid's entry
 * under the signed-in user or reports an error straight to that callback.
 */
package app.profile.kid;

import ba.bilo.app.android.activities.profile.KidProfileActivity;

import app.data.firebase.CallbackErrorListener;
import app.data.firebase.KidRepository;
import app.data.firebase.VoidCompletionListener;
import logging.AppLog;
import ba.bilo.app.android.model.profile.Kid;

import com.google.firebase.auth.FirebaseUser;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class DeleteKidAction extends Lambda implements Function0 {

    public final KidProfileActivity activity;

    @Override
    public Object invoke() {
        KidRepository kidRepository = (KidRepository) this.activity.kidRepository.getValue();
        KidProfileActivity activity = this.activity;
        Kid kid = activity.kid;
        KidDeleteCallback callback = new KidDeleteCallback(activity);
        // The current user is null when nobody is signed in; the id then stays null and no
        // database write is attempted.
        FirebaseUser user = kidRepository.getAuth().getCurrentUser();
        String userId;
        if (user == null) {
            userId = null;
        } else {
            userId = user.getUid();
        }
        if (userId != null) {
            // Setting null at user-kids/<uid>/<kidId> removes that node; success and failure both
            // reach the same callback, with 0 passed to each listener.
            kidRepository.getDatabase().getReference("user-kids").child(userId).child(kid.getId()).setValue(null)
                    .addOnSuccessListener(new VoidCompletionListener(kidRepository, callback, 0))
                    .addOnFailureListener(new CallbackErrorListener(callback, 0));
        } else {
            AppLog.INSTANCE.w("deleteKid: firebase user id is null");
            // Without a user id the callback's error path runs at once, so the screen still shows
            // an error dialog.
            callback.onError();
        }
        return Unit.INSTANCE;
    }


    public DeleteKidAction(KidProfileActivity kidProfileActivity) {
        // Arity 0 matches Function0.
        super(0);
        this.activity = kidProfileActivity;
    }
}
