/*
 * Stand-in for Firebase Cloud Functions (com.google.firebase:firebase-functions), which the
 * registry does not serve: the entry point that hands out references to callable functions.
 * Calls go to <base>/<name>, where <base> is the system property "firebase.functions.url"
 * (default http://127.0.0.1:5001/functions), read at each call. Requests run on a pool of
 * daemon threads, never on the caller's thread.
 */
package com.google.firebase.functions;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseFunctions {
    private static FirebaseFunctions instance;

    final Executor executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "firebase-functions");
        thread.setDaemon(true);
        return thread;
    });

    private FirebaseFunctions() {
    }

    public static synchronized FirebaseFunctions getInstance() {
        if (instance == null) instance = new FirebaseFunctions();
        return instance;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(this, name, HttpsCallableReference.DEFAULT_TIMEOUT_MS);
    }

    String urlFor(String name) {
        String base = System.getProperty("firebase.functions.url", "http://127.0.0.1:5001/functions");
        return base.endsWith("/") ? base + name : base + "/" + name;
    }
}
