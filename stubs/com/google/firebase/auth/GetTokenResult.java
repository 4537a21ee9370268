// Stand-in for com.google.firebase.auth.GetTokenResult (Firebase Auth): an ID token with its
// claims ("exp" and "iat" in epoch seconds, as the real token's JSON gives them).
package com.google.firebase.auth;

import java.util.Map;

/**
 * Lacks getAuthTimestamp and getSignInProvider, which Firebase's GetTokenResult has.
 */
public class GetTokenResult {
    private final String token;
    private final Map<String, Object> claims;

    GetTokenResult(String token, Map<String, Object> claims) {
        this.token = token;
        this.claims = claims;
    }

    public String getToken() {
        return token;
    }

    public Map<String, Object> getClaims() {
        return claims;
    }

    public long getExpirationTimestamp() {
        return ((Number) claims.get("exp")).longValue();
    }

    public long getIssuedAtTimestamp() {
        return ((Number) claims.get("iat")).longValue();
    }
}
