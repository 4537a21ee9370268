// Stand-in for Firebase Auth's internal data of a verification-token request (see
// VerificationTokenRetriever). It carries nothing here.
package com.google.firebase.auth.internal;

public final class VerificationRequestData {
}
