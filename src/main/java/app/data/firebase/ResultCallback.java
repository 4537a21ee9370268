package app.data.firebase;

/**
 * ResultCallback is a callback interface to retrieve the result of an operation.
 */
public interface ResultCallback<T> {
    /**
     * Reports finishing the operation successfully.
     *
     * @param result returns the result of an operation
     */
    void onSuccess(T result);

    /**
     * Reports finishing the operation with an error.
     */
    void onError();
}
