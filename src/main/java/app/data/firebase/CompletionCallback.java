package app.data.firebase;

/**
 * CompletionCallback is a callback interface to notify component about operation completion.
 */
public interface CompletionCallback {
    /**
     * Reports finishing the operation successfully.
     */
    void onSuccess();

    /**
     * Reports finishing the operation with an error.
     */
    void onError();
}
