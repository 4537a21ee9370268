package app.data.firebase;

import java.util.List;

import app.vaccination.Vaccination;
import runtime.Intrinsics;

/**
 * Adapts a vaccination-list result to a CompletionCallback, dropping the list and forwarding only
 * success or error.
 */
public final class ListCallbackAdapter implements ResultCallback<List<Vaccination>> {
    public final CompletionCallback callback;

    public ListCallbackAdapter(CompletionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<Vaccination> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        callback.onSuccess();
    }

    @Override
    public void onError() {
        callback.onError();
    }
}
