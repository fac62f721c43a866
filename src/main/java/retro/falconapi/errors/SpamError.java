package retro.falconapi.errors;

/**
 * A friendship action that the API accepted but did not carry out, as it does when it holds the
 * account back from acting.
 */
public class SpamError extends FalconError {

    public SpamError() {
    }
}
