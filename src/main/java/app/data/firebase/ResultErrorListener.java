/*
 * Adapts a Tasks failure into ResultCallback.onError, with the constructor's type choosing the log
 * prefix and whether a null callback is tolerated. Types 1 and 2 both log under the
 * vaccination-saving prefix. Type 0 and every value other than 1 and 2 log under the
 * profile-setting prefix.
 */
package app.data.firebase;

import logging.AppLog;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Logs a failed operation and reports the error to the callback.
 * Type 0 allows a missing callback.
 */
public final class ResultErrorListener implements OnFailureListener {
    public final int type;
    /**
     * This is a raw ResultCallback, so one class serves callbacks of any result type. Only onError
     * is ever called, so the type argument never matters here.
     */
    public final ResultCallback callback;

    public ResultErrorListener(ResultCallback callback, int type) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception exception) {
        switch (type) {
            case 0: {
                Intrinsics.checkNotNullParameter(exception, "exception");
                String message = exception.getMessage();
                if (message != null) {
                    AppLog.w(Intrinsics.stringPlus("setUserProfile: ", message));
                }

                // With a null callback the failure is only logged, and only when it has a message.
                if (callback != null) {
                    callback.onError();
                }
                return;
            }
            case 1: {
                // For every type other than 0, a null callback throws NullPointerException here,
                // before the message is logged.
                Intrinsics.checkNotNullParameter(callback, "$callback");
                Intrinsics.checkNotNullParameter(exception, "exception");
                String message = exception.getMessage();
                if (message != null) {
                    AppLog.w(Intrinsics.stringPlus("saveVaccination: ", message));
                }
                callback.onError();
                return;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(callback, "$callback");
                Intrinsics.checkNotNullParameter(exception, "exception");
                String message = exception.getMessage();
                if (message != null) {
                    AppLog.w(Intrinsics.stringPlus("saveVaccination: ", message));
                }
                callback.onError();
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(callback, "$callback");
                Intrinsics.checkNotNullParameter(exception, "exception");
                String message = exception.getMessage();
                if (message != null) {
                    AppLog.w(Intrinsics.stringPlus("setUserProfile: ", message));
                }
                callback.onError();
                return;
            }
        }
    }
}
