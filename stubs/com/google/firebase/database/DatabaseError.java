// Stand-in for the Firebase Realtime Database client: describes why a read failed and keeps
// the underlying cause (an IO, HTTP or parse failure).
package com.google.firebase.database;

public class DatabaseError {
    private final String message;
    private final Throwable cause;

    DatabaseError(String message, Throwable cause) {
        this.message = message;
        this.cause = cause;
    }

    public DatabaseException toException() {
        return new DatabaseException(message, cause);
    }
}
