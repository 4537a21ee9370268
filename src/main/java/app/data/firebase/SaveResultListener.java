/*
 * Runs after a save task succeeds: it clears the owning KidRepository's kid cache and then hands
 * the saved object back to the callback. Three constructors fix the type and the value together: a
 * Kid gives type 0, a vaccination list gives type 1 and a single Vaccination gives type 2. This
 * lets each switch branch cast value without checking it.
 */
package app.data.firebase;

import java.util.List;

import app.vaccination.Vaccination;
import ba.bilo.app.android.model.profile.Kid;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.gms.tasks.OnSuccessListener;

public final class SaveResultListener implements OnSuccessListener<Void> {
    public final int type;
    public final KidRepository owner;
    public final ResultCallback callback;
    /**
     * Holds the object that was saved. Its runtime class must match type, because each branch
     * casts it without a check.
     */
    public final Object value;

    public SaveResultListener(KidRepository owner, ResultCallback<? super Kid> callback, Kid kid) {
        this.type = 0;
        this.owner = owner;
        this.callback = callback;
        this.value = kid;
    }

    public SaveResultListener(KidRepository owner, ResultCallback<? super Vaccination> callback, Vaccination vaccination) {
        this.type = 2;
        this.owner = owner;
        this.callback = callback;
        this.value = vaccination;
    }

    public SaveResultListener(KidRepository owner, ResultCallback<? super List<Vaccination>> callback, List<Vaccination> vaccinations) {
        this.type = 1;
        this.owner = owner;
        this.callback = callback;
        this.value = vaccinations;
    }

    @Override
    public void onSuccess(Void aVoid) {
        switch (type) {
            case 0: {
                Kid kid = (Kid) value;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(kid, "$kid");
                // The cache is cleared before the callback runs, so anything the callback does
                // already sees the cleared cache.
                owner.clearKidsCache();
                // Only the Kid branch accepts a null callback. The other branches throw
                // NullPointerException on a null callback before the cache is cleared.
                if (callback != null) {
                    callback.onSuccess(kid);
                }
                return;
            }
            case 1: {
                List vaccinations = (List) value;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(callback, "$callback");
                Intrinsics.checkNotNullParameter(vaccinations, "$vaccinations");
                owner.clearKidsCache();
                callback.onSuccess(vaccinations);
                return;
            }
            default: {
                Vaccination vaccination = (Vaccination) value;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(callback, "$callback");
                Intrinsics.checkNotNullParameter(vaccination, "$vaccination");
                owner.clearKidsCache();
                callback.onSuccess(vaccination);
                return;
            }
        }
    }
}
