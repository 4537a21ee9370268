// Stand-in for com.google.firebase.database.DatabaseException (Firebase Realtime Database): an
// invalid path, key or value, or a value the bean mapping cannot convert.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
