/*
 * Success handler for repository writes that return nothing. It clears the owner's kid cache and
 * then calls the completion callback's onSuccess.
 */
package app.data.firebase;

import kotlin.jvm.internal.Intrinsics;
import com.google.android.gms.tasks.OnSuccessListener;

public final class VoidCompletionListener implements OnSuccessListener<Void> {
    // Every type behaves the same.
    public final int type;
    public final KidRepository owner;
    public final CompletionCallback callback;

    public VoidCompletionListener(KidRepository owner, CompletionCallback callback, int type) {
        this.type = type;
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Void aVoid) {
        Intrinsics.checkNotNullParameter(owner, "this$0");
        // A null owner or callback throws NullPointerException here, before the cache is touched.
        Intrinsics.checkNotNullParameter(callback, "$callback");
        owner.clearKidsCache();
        callback.onSuccess();
    }
}
