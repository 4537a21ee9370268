/*
 * Turns a failed Tasks operation into CompletionCallback.onError. Both branches do the same null
 * checks, logging and callback call, and differ only in the log prefix.
 */
package app.data.firebase;

import logging.AppLog;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Logs a failed operation and reports the error to the callback.
 * Type 0 logs it as deleting a kid, any other type as saving a vaccination.
 */
public final class CallbackErrorListener implements OnFailureListener {
    /**
     * Only 0 has its own branch; every other value, negatives included, takes the default branch.
     */
    public final int type;
    public final CompletionCallback callback;

    public CallbackErrorListener(CompletionCallback callback, int type) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception exception) {
        switch (type) {
            case 0: {
                // A null callback or exception throws NullPointerException here, so nothing is
                // logged and onError is not reached.
                Intrinsics.checkNotNullParameter(callback, "$callback");
                Intrinsics.checkNotNullParameter(exception, "exception");
                String message = exception.getMessage();
                // A null message skips only the log line; the callback still gets onError.
                if (message != null) {
                    AppLog.w(Intrinsics.stringPlus("deleteKid: ", message));
                }
                callback.onError();
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(callback, "$callback");
                Intrinsics.checkNotNullParameter(exception, "exception");
                String message = exception.getMessage();
                if (message != null) {
                    AppLog.w(Intrinsics.stringPlus("saveVaccination: ", message));
                }
                callback.onError();
                return;
            }
        }
    }
}
