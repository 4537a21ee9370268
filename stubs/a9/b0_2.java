// Stand-in for Firebase Auth's internal verification-token retriever (obfuscated in the SDK; named
// as the decompiled code in app/ui/binding/VariantBinding names it). There is no reCAPTCHA or
// SafetyNet here: a retrieval ends the pending task with an error.
package a9;

import android.app.Activity;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.FirebaseAuth;

public final class b0_2 {
    public static final b0_2 a = new b0_2();

    public void b(FirebaseAuth auth, y_2 request, Activity activity, TaskCompletionSource source) {
        source.trySetException(new IllegalStateException("No verification token service"));
    }
}
