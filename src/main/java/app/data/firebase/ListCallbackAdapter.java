package app.data.firebase;

import java.util.List;

import ba.bilo.app.android.model.profile.Kid;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts a kid-list result to a CompletionCallback, dropping the list and forwarding only
 * success or error.
 */
public final class ListCallbackAdapter implements ResultCallback<List<Kid>> {
    public final CompletionCallback callback;

    public ListCallbackAdapter(CompletionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<Kid> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        callback.onSuccess();
    }

    @Override
    public void onError() {
        callback.onError();
    }
}
