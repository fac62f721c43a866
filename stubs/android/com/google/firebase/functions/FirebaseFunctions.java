// Stand-in for the Firebase Cloud Functions client (not served here): the callables the app calls, answered in process; purchase verification and restore always refuse.
package com.google.firebase.functions;

import java.util.HashSet;
import java.util.Set;

public class FirebaseFunctions {
    private static FirebaseFunctions instance;

    private final Set<String> loggedEvents = new HashSet<>();

    private FirebaseFunctions() {
    }

    public static synchronized FirebaseFunctions getInstance() {
        if (instance == null) instance = new FirebaseFunctions();
        return instance;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(this, name);
    }

    /** The stand-in's own: records that the analytics event with this id was logged. */
    public synchronized void markEventLogged(String eventId) {
        loggedEvents.add(eventId);
    }

    synchronized boolean isEventLogged(String eventId) {
        return loggedEvents.contains(eventId);
    }
}
