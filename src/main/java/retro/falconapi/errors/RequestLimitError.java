package retro.falconapi.errors;

/**
 * Too many requests; the request may be tried again later (429).
 */
public class RequestLimitError extends FalconError {

    public RequestLimitError() {
    }

    public RequestLimitError(String message) {
        super(message);
    }
}
