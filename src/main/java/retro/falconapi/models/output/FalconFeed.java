package retro.falconapi.models.output;

import androidx.annotation.Keep;

import java.util.List;

import retro.falconapi.models.output.Containers.UserStoryFeedOutput.ImageCandidate;
import retro.falconapi.models.output.Containers.UserStoryFeedOutput.ImageVersions2;
import retro.falconapi.models.output.Containers.UserStoryFeedOutput.VideoVersion;

/**
 * Holder of the friendship answers and of the user, post and comment types of the feeds. Fields
 * keep the response's key names.
 */
@Keep
public final class FalconFeed {

    private FalconFeed() {
    }

    /**
     * Answer of a follow or unfollow; only its success is used.
     */
    @Keep
    public static class FalconFollowUnfollowOutput extends BaseFalconOutput {
    }

    /**
     * The relation between the account and another user. A missing field stays null.
     */
    @Keep
    public static class FalconFriendshipStatusOutput extends BaseFalconOutput {
        public Boolean following;
        public Boolean followed_by;
        public Boolean outgoing_request;
        public Boolean incoming_request;
        public Boolean blocking;
    }

    @Keep
    public static class FalconUserShortOutput {
        public long pk;
        public String username;
        public String full_name;
        public String profile_pic_url;
    }

    /**
     * One post. taken_at is in seconds; media_type is 1 for a photo, 2 for a video, 8 for an album.
     */
    @Keep
    public static class FalconItemOutput {
        public String id;
        public String code;
        public FalconUserShortOutput user;
        public long taken_at;
        public long comment_count;
        public long like_count;
        public int media_type;
        public ImageVersions2 image_versions2;
        public List<VideoVersion> video_versions;
        public List<CarouselMedia> carousel_media;
        public Caption caption;

        /**
         * The post's own image versions; an album without them shows its first entry's.
         */
        private ImageVersions2 imageVersions() {
            if (image_versions2 == null && carousel_media != null && !carousel_media.isEmpty()) {
                return carousel_media.get(0).image_versions2;
            }
            return image_versions2;
        }

        public ImageCandidate getHighImageInfo() {
            ImageVersions2 versions = imageVersions();
            return versions == null ? null : versions.getHighImageCandidate();
        }

        public String getHighImageUrl() {
            ImageVersions2 versions = imageVersions();
            return versions == null ? "" : versions.getHighImageUrl();
        }

        public String getLowResImageUrl() {
            ImageVersions2 versions = imageVersions();
            return versions == null ? "" : versions.getLowResImageUrl();
        }
    }

    /**
     * One entry of an album.
     */
    @Keep
    public static class CarouselMedia {
        public ImageVersions2 image_versions2;
        public List<VideoVersion> video_versions;
    }

    @Keep
    public static class Caption {
        public String text;
    }

    /**
     * One comment; pk is the comment's id and created_at is in seconds.
     */
    @Keep
    public static class FalconCommentOutput {
        public String pk;
        public FalconUserShortOutput user;
        public String text;
        public long created_at;
    }
}
