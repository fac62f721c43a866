package retro.falconapi.errors;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;

/**
 * Classifies a failed request. The replacement server in stubs/ answers by the same table:
 * <pre>
 * status 403, body {"message":"login_required", ...}  -> FalconError, isLoginRequired() true
 * status 403, body {"message":"not authorized", ...}  -> NotAuthorizedError
 * status 404                                          -> NotFoundError
 * status 429                                          -> RequestLimitError
 * any other status or body                            -> UnknownFalconError
 * no response: an IOException                         -> RequestFailureError
 * no response: anything else                          -> UnknownFalconError
 * </pre>
 */
public final class FalconErrors {

    private static final String LOGIN_REQUIRED = "login_required";
    private static final String NOT_AUTHORIZED = "not authorized";

    private FalconErrors() {
    }

    public static FalconError fromResponse(int code, String body) {
        String message = messageOf(body);
        if (code == 403 && LOGIN_REQUIRED.equals(message)) {
            return new FalconError(message, true);
        }
        if (code == 403 && NOT_AUTHORIZED.equals(message)) {
            return new NotAuthorizedError(message);
        }
        if (code == 404) {
            return new NotFoundError(message);
        }
        if (code == 429) {
            return new RequestLimitError(message);
        }
        return new UnknownFalconError("HTTP " + code + ": " + body);
    }

    public static FalconError fromThrowable(Throwable t) {
        FalconError error = t instanceof IOException
                ? new RequestFailureError(t.getMessage())
                : new UnknownFalconError(t.getMessage());
        error.initCause(t);
        return error;
    }

    /**
     * The "message" of a JSON object body, or null when the body is no such object.
     */
    private static String messageOf(String body) {
        try {
            JsonElement json = JsonParser.parseString(body);
            if (json.isJsonObject() && json.getAsJsonObject().has("message")) {
                JsonElement message = json.getAsJsonObject().get("message");
                return message.isJsonPrimitive() ? message.getAsString() : null;
            }
        } catch (JsonParseException | IllegalStateException e) {
            // not JSON: no message
        }
        return null;
    }
}
