/*
 * Handles the outcome of deleting a kid. On success it reloads the kid list and passes the outcome
 * to KidDeleteFinishCallback, which closes the screen. On error it shows an error dialog and
 * leaves the screen open.
 */
package app.profile.kid;

import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.profile.KidProfileActivity;

import app.data.firebase.CompletionCallback;
import app.data.firebase.KidRepository;
import app.data.firebase.ListCallbackAdapter;
import app.data.firebase.ResultCallback;
import app.kid.DialogHelper;

public final class KidDeleteCallback implements CompletionCallback {

    public final KidProfileActivity activity;


    public KidDeleteCallback(KidProfileActivity kidProfileActivity) {
        super();
        this.activity = kidProfileActivity;
    }

    @Override
    public void onSuccess() {
        KidRepository repository = (KidRepository) this.activity.kidRepository.getValue();
        KidDeleteFinishCallback finishCallback = new KidDeleteFinishCallback(this.activity);
        // The reload goes through ListCallbackAdapter so that a CompletionCallback can receive a
        // list result; false is passed as loadKids' second argument.
        repository.loadKids((ResultCallback) new ListCallbackAdapter(finishCallback), false);
    }

    @Override
    public void onError() {
        // Shows the error string with no format arguments.
        DialogHelper.Companion.showFormattedMessage(this.activity, R.string.error, new String[0], null);
    }
}
