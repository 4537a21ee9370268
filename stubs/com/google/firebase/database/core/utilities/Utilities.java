// Stand-in for the Firebase Realtime Database SDK (not served by any registry here): the assertion
// helper that app/flow/Helpers.kt calls; only that member.
package com.google.firebase.database.core.utilities;

public final class Utilities {
    private Utilities() {
    }

    /** Throws an AssertionError with the message when the condition is false. */
    public static void hardAssert(boolean condition, String message) {
        if (!condition) {
            throw new AssertionError("hardAssert failed: " + message);
        }
    }
}
