package retro.falconapi.errors;

/**
 * A failed API request. Its kinds are subclasses; an expired or missing session is no kind of its
 * own but this flag, which the app answers with its relogin flow.
 */
public class FalconError extends Exception {

    private final boolean loginRequired;

    public FalconError() {
        this(null, false);
    }

    public FalconError(String message) {
        this(message, false);
    }

    public FalconError(String message, boolean loginRequired) {
        super(message);
        this.loginRequired = loginRequired;
    }

    public boolean isLoginRequired() {
        return loginRequired;
    }
}
