// Stand-in for Firebase Auth's internal verification-token retriever, which
// app/ui/binding/VariantBinding calls when a verification step fails. There is no reCAPTCHA or
// SafetyNet here: a retrieval ends the pending task with an error.
package com.google.firebase.auth.internal;

import android.app.Activity;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.FirebaseAuth;

public final class VerificationTokenRetriever {
    public static final VerificationTokenRetriever INSTANCE = new VerificationTokenRetriever();

    public void retrieve(FirebaseAuth auth, VerificationRequestData request, Activity activity, TaskCompletionSource source) {
        source.trySetException(new IllegalStateException("No verification token service"));
    }
}
