/*
 * Connects the vaccination adapter's edit and delete events to the kid repository. An update saves
 * the vaccination under the kid's id and reports through UpdateBundleCallback. A delete removes
 * the entry from the database and reports through DeleteVaccineCallback.
 */
package app.vaccination2;

import logging.AppLog;
import app.data.firebase.CallbackErrorListener;
import app.data.firebase.KidRepository;
import app.data.firebase.VoidCompletionListener;
import app.vaccination.Vaccination;
import ba.bilo.app.android.activities.kid.vaccination.VaccinationsActivity;
import kotlin.text.StringsKt;

import java.util.Objects;

public final class VaccinationEditCallbacks implements VaccinationAdapter.VaccinationEditListener {
    public final VaccinationsActivity activity;

    public VaccinationEditCallbacks(VaccinationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdate(Vaccination vaccination) {
        VaccinationsActivity activity = this.activity;
        activity.getKidRepository().saveVaccination(activity.kid.getId(), vaccination, new UpdateBundleCallback(activity));
    }

    @Override
    public void onDelete(Vaccination vaccination) {
        String vaccinationId = vaccination.getId();
        // A vaccination with a null id is skipped, and no callback is called.
        if (vaccinationId != null) {
            VaccinationsActivity activity = this.activity;
            KidRepository kidRepository = activity.getKidRepository();
            String id = activity.kid.getId();
            DeleteVaccineCallback callback = new DeleteVaccineCallback(activity);
            Objects.requireNonNull(kidRepository);
            // The entry lives at vaccination-books/<kidId>/<vaccinationId>, and writing null
            // removes it; both success and failure reach the same DeleteVaccineCallback.
            if (!StringsKt.isBlank(vaccinationId)) {
                kidRepository.getDatabase().getReference("vaccination-books/" + id).child(vaccinationId).setValue(null).addOnSuccessListener(new VoidCompletionListener(kidRepository, callback, 1)).addOnFailureListener(new CallbackErrorListener(callback, 1));
            } else {
                // A blank id, such as only spaces, is logged and reported as an error instead of
                // deleting anything.
                AppLog.INSTANCE.w("saveVaccination: vaccination id is empty");
                callback.onError();
            }
        }
    }

}
