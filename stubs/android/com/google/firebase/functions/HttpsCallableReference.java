// Stand-in for a Firebase callable function reference (the client is not served here): answers the app's three callables.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.Map;

public class HttpsCallableReference {
    private final FirebaseFunctions functions;
    private final String name;

    HttpsCallableReference(FirebaseFunctions functions, String name) {
        this.functions = functions;
        this.name = name;
    }

    /**
     * analytics-analyticsEventCheckCall answers {eventSaved}: true only for an event marked logged.
     * subsVerify-subsVerificationCall and subsVerify-subsRestoreCall refuse: no purchase is
     * verified or restored here. Any other name is not found.
     */
    public Task<HttpsCallableResult> call(Object data) {
        switch (name) {
            case "analytics-analyticsEventCheckCall": {
                Object eventId = data instanceof Map ? ((Map<?, ?>) data).get("eventId") : null;
                boolean saved = eventId != null && functions.isEventLogged(eventId.toString());
                return Tasks.forResult(new HttpsCallableResult(Collections.singletonMap("eventSaved", saved)));
            }
            case "subsVerify-subsVerificationCall":
            case "subsVerify-subsRestoreCall":
                return Tasks.forException(new IllegalStateException("PERMISSION_DENIED: " + name + " refused"));
            default:
                return Tasks.forException(new IllegalStateException("NOT_FOUND: " + name));
        }
    }
}
