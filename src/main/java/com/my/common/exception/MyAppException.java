package com.my.common.exception;

/**
 * The app's own error type: carried by {@link com.my.common.resource.Resource} and handed to
 * listeners; its message is what the user is shown.
 */
public class MyAppException extends RuntimeException {

    /**
     * Unchecked, so it can ride in a Resource or be thrown without throws clauses.
     */
    public MyAppException(String message) {
        super(message);
    }
}
