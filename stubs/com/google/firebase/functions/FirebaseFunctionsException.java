/*
 * Stand-in for Firebase Cloud Functions (com.google.firebase:firebase-functions), which the
 * registry does not serve: the failure of a callable function, with a status code and the
 * optional "details" the server sent.
 */
package com.google.firebase.functions;

import com.google.firebase.FirebaseException;

public class FirebaseFunctionsException extends FirebaseException {

    /** The statuses the app tells apart, and those this stand-in reports itself. */
    public enum Code {
        UNKNOWN,
        INVALID_ARGUMENT,
        DEADLINE_EXCEEDED,
        RESOURCE_EXHAUSTED,
        INTERNAL,
        UNAVAILABLE;

        /** The code for an HTTP status, used when the reply names no status of its own. */
        static Code fromHttpStatus(int status) {
            switch (status) {
                case 400: return INVALID_ARGUMENT;
                case 429: return RESOURCE_EXHAUSTED;
                case 500: return INTERNAL;
                case 503: return UNAVAILABLE;
                case 504: return DEADLINE_EXCEEDED;
                default: return UNKNOWN;
            }
        }
    }

    private final Code code;
    private final Object details;

    FirebaseFunctionsException(String message, Code code, Object details, Throwable cause) {
        super(message, cause);
        this.code = code;
        this.details = details;
    }

    public Code getCode() {
        return code;
    }

    public Object getDetails() {
        return details;
    }
}
