package retro.falconapi.models.output;

import androidx.annotation.Keep;

import retro.falconapi.models.output.Containers.UserStoryFeedOutput.ImageCandidate;

/**
 * A user's full profile as the user info endpoint gives it. Counts stay null when the response
 * leaves them out.
 */
@Keep
public class FalconUserFullOutput {
    public long pk;
    public String username;
    public String full_name;
    public Long follower_count;
    public Long following_count;
    public Long media_count;
    public boolean is_private;
    public boolean is_verified;
    public String profile_pic_id;
    public String profile_pic_url;
    public ImageCandidate hd_profile_pic_url_info;
    public String biography;

    /**
     * A profile is usable only with its id, its username and all three counts.
     */
    public boolean checkConsistent() {
        return pk != 0
                && username != null && !username.trim().isEmpty()
                && follower_count != null
                && following_count != null
                && media_count != null;
    }

    /**
     * The HD picture's URL when the response has one, otherwise the normal picture's URL.
     */
    public String findHdProfilePicUrl() {
        if (hd_profile_pic_url_info != null && hd_profile_pic_url_info.url != null
                && !hd_profile_pic_url_info.url.isEmpty()) {
            return hd_profile_pic_url_info.url;
        }
        return profile_pic_url;
    }
}
