package retro.falconapi.errors;

/**
 * The account may not see what it asked for, such as a private profile's feed (403).
 */
public class NotAuthorizedError extends FalconError {

    public NotAuthorizedError() {
    }

    public NotAuthorizedError(String message) {
        super(message);
    }
}
