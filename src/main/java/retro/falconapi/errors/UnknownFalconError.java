package retro.falconapi.errors;

/**
 * Any failure that has no kind of its own.
 */
public class UnknownFalconError extends FalconError {

    public UnknownFalconError() {
    }

    public UnknownFalconError(String message) {
        super(message);
    }
}
