/*
 * Handles the result of saving a kid from the birth-place screen. On failure it stops the loading
 * button and shows the generic error string in a dialog. On success it stores the returned Kid on
 * the activity. During onboarding it then reloads the kid list and leaves the button and the
 * screen to BirthPlaceCallback. Otherwise it logs a creation event to Amplitude when analytics are
 * enabled, opens CongratsActivity with the kid and finishes the task's activities.
 */
package app.birthplace;

import android.content.Intent;

import ba.bilo.app.android.BilobaApplication;
import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.kid.CongratsActivity;
import ba.bilo.app.android.activities.kid.add.BirthPlaceActivity;
import ba.bilo.app.android.view.LoadingButton;

import app.ui.binding.PanelBinding;
import app.data.firebase.KidRepository;
import app.data.firebase.ListCallbackAdapter;
import app.data.firebase.ResultCallback;
import app.kid.DialogHelper;
import ba.bilo.app.android.model.profile.Kid;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import com.amplitude.api.Amplitude;

import org.json.JSONException;
import org.json.JSONObject;

public final class KidCreationCallback implements ResultCallback {
    public final BirthPlaceActivity activity;

    public KidCreationCallback(BirthPlaceActivity birthPlaceActivity) {
        this.activity = birthPlaceActivity;
    }

    @Override // app.data.firebase.ResultCallback
    public void onError() {
        PanelBinding binding = this.activity.binding;
        if (binding != null) {
            ((LoadingButton) binding.submitButton).hideLoading();
            // An empty argument array means the error string is shown without any substitutions.
            DialogHelper.Companion.showFormattedMessage(this.activity, R.string.error, new String[0], null);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Override // app.data.firebase.ResultCallback
    public void onSuccess(Object result) {
        Kid kid = (Kid) result;
        Intrinsics.checkNotNullParameter(kid, "data");
        // The returned Kid replaces the activity's copy first, so every later read of
        // activity.kid, including the intent extra, sees the repository's object.
        this.activity.kid = kid;
        // Onboarding returns early, and the loading button stays shown until BirthPlaceCallback
        // hides it when loadKids completes.
        if (this.activity.isOnboarding) {
            KidRepository repository = (KidRepository) this.activity.repositoryLazy.getValue();
            BirthPlaceCallback callback = new BirthPlaceCallback(this.activity);
            Intrinsics.checkNotNullParameter(callback, "callback");
            repository.loadKids(new ListCallbackAdapter(callback));
            return;
        }
        PanelBinding binding = this.activity.binding;
        if (binding != null) {
            ((LoadingButton) binding.submitButton).hideLoading();
            // There are four event properties: vaccines_count is always 0 for a new kid, and
            // kid_age holds the birth date value as it is, not a computed age.
            Pair[] pairs = new Pair[4];
            pairs[0] = new Pair<>("vaccines_count", 0);
            Kid current = this.activity.kid;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("kid");
                throw null;
            }
            pairs[1] = new Pair<>("kid_id", current.getId());
            current = this.activity.kid;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("kid");
                throw null;
            }
            pairs[2] = new Pair<>("kid_age", current.getBirthDate());
            current = this.activity.kid;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("kid");
                throw null;
            }
            // Any gender value other than Male, including none, is reported as girl.
            pairs[3] = new Pair<>("kid_gender", current.getGenderValue() == Kid.Gender.Male ? "boy" : "girl");
            Map<String, ? extends Object> params = MapsKt.mapOf(pairs);
            // This yields the event name vacc_new_kid_creation_finished.
            String eventName = Intrinsics.stringPlus("vacc_", "new_kid_creation_finished");
            // With analytics off, the event map is built but never sent, and navigation still
            // happens.
            if (BilobaApplication.analyticsEnabled) {
                JSONObject properties = new JSONObject();
                try {
                    for (Map.Entry<String, ? extends Object> entry : params.entrySet()) {
                        properties.put(entry.getKey(), entry.getValue());
                    }
                } catch (JSONException e) {
                    // put fails only on values JSON can't hold, such as a NaN double; the checked
                    // exception is rethrown unchanged rather than wrapped.
                    throw sneakyThrow(e);
                }
                Amplitude.getInstance().logEvent(eventName, properties);
            }
            BirthPlaceActivity birthPlaceActivity = this.activity;
            Intent intent = new Intent(birthPlaceActivity, CongratsActivity.class);
            current = birthPlaceActivity.kid;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("kid");
                throw null;
            }
            intent.putExtra("kid", current);
            // is_onboarding is always false here because the onboarding path returned earlier.
            intent.putExtra("is_onboarding", false);
            birthPlaceActivity.startActivity(intent);
            // finishAffinity closes this screen and the ones below it in the task, so pressing
            // back from CongratsActivity doesn't return to the add-kid flow.
            birthPlaceActivity.finishAffinity();
            // This runs right after startActivity so that the custom slide animation replaces the
            // default transition.
            birthPlaceActivity.overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    // Rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original exception propagates;
        // the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
