/*
 * Holds the size limits and the message for a refresh caution. checkIfUnderLimits compares
 * follower and following sizes with the limits, and getMessage supplies the text to show, falling
 * back to a string resource when no message is set.
 */
package fma.app.models;

import androidx.annotation.Keep;

import app.falcon.App;
import fma.app.R;
import fma.app.util.GeneralUtil;

@Keep
public class RefreshCautionInfo {
    private int followerCount = 0;
    private int followingCount = 0;
    private int totalCount = 0;
    private boolean inactive = false;
    public boolean forProfile = false;
    public boolean forTracker = false;
    private String message = "";

    /**
     * A limit of 0 counts as unset. E.g. with followerCount 500, followingCount 0 and totalCount
     * 800, sizes 400 and 450 pass the follower check, skip the following check and fail on the
     * total, since 850 > 800. inactive returns true before any limit is checked.
     */
    public boolean checkIfUnderLimits(int followerSize, int followingSize) {
        if (inactive) return true;
        if (followerCount > 0 && followerSize > followerCount) return false;
        if (followingCount > 0 && followingSize > followingCount) return false;
        if (totalCount > 0 && (followerSize + followingSize) > totalCount) return false;
        return true;
    }

    public String getMessage() {
        // A null or blank message uses a resource. forProfile is tested before forTracker, so the
        // profile text wins when both are set.
        if (message == null || "".equals(message.trim())) {
            if (forProfile) {
                return App.Companion.getInstance().getString(R.string.refresh_not_available);
            }
            if (forTracker) {
                return App.Companion.getInstance().getString(R.string.refresh_tracker_not_available);
            }
            return App.Companion.getInstance().getString(R.string.refresh_caution, GeneralUtil.getFalconWord());
        }
        return message;
    }

    @Override
    public String toString() {
        // Joins the limits, the flag and the message with underscores.
        return "" + followerCount + "_" + followingCount + "_" + totalCount + "_" + inactive + "_" + message;
    }
}
