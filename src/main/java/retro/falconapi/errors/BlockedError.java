package retro.falconapi.errors;

/**
 * The user has blocked the account: hidden from it while others still find them.
 */
public class BlockedError extends FalconError {

    public BlockedError() {
    }
}
