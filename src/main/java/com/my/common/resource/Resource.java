package com.my.common.resource;

import com.my.common.exception.MyAppException;

/**
 * Result of a call: either data (success) or an exception (error), never both.
 */
public class Resource<T> {

    private final T data;
    private final MyAppException exception;

    /**
     * Private, so only the two factories build one. success(null) is allowed: both fields are then
     * null, and it still counts as a success.
     */
    private Resource(T data, MyAppException exception) {
        this.data = data;
        this.exception = exception;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(data, null);
    }

    public static <T> Resource<T> error(MyAppException exception) {
        return new Resource<>(null, exception);
    }

    public T getData() {
        // Null on error.
        return data;
    }

    /**
     * Null on success.
     */
    public MyAppException getException() {
        return exception;
    }
}
