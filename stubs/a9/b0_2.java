// Stand-in for an internal Firebase Auth class (not served by any registry here), which the SDK
// ships under an obfuscated name; a9.b0_2 is the name app/ui/binding/VariantBinding uses: the
// helper that goes on with a phone verification once fetching an attestation token failed.
package a9;

import android.app.Activity;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.FirebaseAuth;

public final class b0_2 {
    public static final b0_2 a = new b0_2();

    /** Goes on without the token: the pending verification task gets the request back. */
    @SuppressWarnings("unchecked")
    public void b(FirebaseAuth auth, y_2 request, Activity activity, TaskCompletionSource source) {
        source.trySetResult(request);
    }
}
