/*
 * Stand-in for Firebase Cloud Functions (com.google.firebase:firebase-functions), which the
 * registry does not serve: the value a callable function returned, i.e. the "result" member of
 * its JSON reply as a Map, List, String, Number, Boolean or null.
 */
package com.google.firebase.functions;

public class HttpsCallableResult {
    private final Object data;

    HttpsCallableResult(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
