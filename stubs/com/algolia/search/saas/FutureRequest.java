// Stand-in for com.algolia.search.saas.FutureRequest (Algolia's Android client, not served here):
// a request that runs once on a background thread and reports to its completion handler on the
// main thread.
package com.algolia.search.saas;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class FutureRequest {
    /**
     * All requests here share one daemon thread and run one at a time, and every result is posted
     * to the main looper; the Algolia client runs them on the request and completion executors it
     * is given.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "algolia-requests");
        thread.setDaemon(true);
        return thread;
    });

    private final CompletionHandler completionHandler;
    private boolean started;

    protected FutureRequest(CompletionHandler completionHandler) {
        this.completionHandler = completionHandler;
    }

    protected abstract JSONObject run() throws AlgoliaException;

    public FutureRequest start() {
        if (started) throw new IllegalStateException("This request has already been started");
        started = true;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            JSONObject content = null;
            AlgoliaException error = null;
            try {
                content = run();
            } catch (AlgoliaException e) {
                error = e;
            } catch (RuntimeException e) {
                error = new AlgoliaException(String.valueOf(e.getMessage()), 0);
            }
            JSONObject finalContent = content;
            AlgoliaException finalError = error;
            mainHandler.post(() -> completionHandler.requestCompleted(finalContent, finalError));
        });
        return this;
    }
}
