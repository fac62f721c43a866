package retro.falconapi.errors;

/**
 * The request got no usable answer: the connection failed, or a success came without a body.
 */
public class RequestFailureError extends FalconError {

    public RequestFailureError() {
    }

    public RequestFailureError(String message) {
        super(message);
    }
}
