// Stand-in for Firebase Auth's internal sign-in (verify assertion) request, which
// app/flow/Helpers.kt builds from a credential. Not served by any registry here. It holds
// the request's fields.
package com.google.firebase.auth.internal;

public final class VerifyAssertionRequest {
    public final String idToken;
    public final String accessToken;
    public final String providerId;
    public final String tokenSecret;
    public final String authCode;
    public final String tenantId;
    public final String pendingToken;
    public final String nonce;

    public VerifyAssertionRequest(String idToken, String accessToken, String providerId, String tokenSecret,
            String authCode, String tenantId, String pendingToken, String nonce) {
        this.idToken = idToken;
        this.accessToken = accessToken;
        this.providerId = providerId;
        this.tokenSecret = tokenSecret;
        this.authCode = authCode;
        this.tenantId = tenantId;
        this.pendingToken = pendingToken;
        this.nonce = nonce;
    }
}
