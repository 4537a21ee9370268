// Stand-in for com.algolia.search.saas.AlgoliaException (Algolia's Android client, not served
// here): the error a request ends with, with an HTTP-like status code.
package com.algolia.search.saas;

public class AlgoliaException extends Exception {
    private final int statusCode;

    public AlgoliaException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
