// Stand-in for com.algolia.search.saas.CompletionHandler (Algolia's Android client, not served
// here): told on the main thread how an asynchronous request ended, with either its content or its
// error.
package com.algolia.search.saas;

import org.json.JSONObject;

public interface CompletionHandler {
    void requestCompleted(JSONObject content, AlgoliaException error);
}
