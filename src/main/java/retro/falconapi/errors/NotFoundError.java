package retro.falconapi.errors;

/**
 * The requested user or media does not exist, or is hidden from the account (404).
 */
public class NotFoundError extends FalconError {

    public NotFoundError() {
    }

    public NotFoundError(String message) {
        super(message);
    }
}
