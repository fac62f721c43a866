package retro.falconapi.models.output;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import retro.falconapi.models.output.FalconFeed.FalconCommentOutput;
import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput;

/**
 * Holder of the response roots that wrap a list or a single object, and of the story feed types.
 * Fields keep the response's key names.
 */
@Keep
public final class Containers {

    private Containers() {
    }

    /**
     * One page of a post's comments. Paging goes on only while has_more_comments is true and
     * next_max_id is not blank.
     */
    @Keep
    public static class FalconCommentersContainer extends BaseFalconOutput {
        public List<FalconCommentOutput> comments = new ArrayList<>();
        public long comment_count;
        public boolean has_more_comments;
        public String next_max_id;
    }

    @Keep
    public static class RecentSearchUserContainer extends BaseFalconOutput {
        public List<Recent> recent = new ArrayList<>();

        /**
         * One recent search entry; entries that are not users have no user.
         */
        @Keep
        public static class Recent {
            public FalconUserShortOutput user;
        }
    }

    /**
     * A plain list of users: search results, or a post's likers.
     */
    @Keep
    public static class SearchUserContainer extends BaseFalconOutput {
        public List<FalconUserShortOutput> users = new ArrayList<>();
    }

    @Keep
    public static class UserInfoContainerFalconOutput extends BaseFalconOutput {
        private FalconUserFullOutput user;

        public FalconUserFullOutput getUser() {
            return user;
        }

        /**
         * True when the response holds a user whose profile is consistent.
         */
        public boolean checkUserConsistent() {
            return user != null && user.checkConsistent();
        }
    }

    /**
     * A user's current stories. reel is null when the user has none.
     */
    @Keep
    public static class UserStoryFeedOutput extends BaseFalconOutput {
        public Reel reel;

        /**
         * A user's stories; a story taken after seen (seconds) is unseen.
         */
        @Keep
        public static class Reel {
            public List<Item> items = new ArrayList<>();
            public ReelUser user;
            public long seen;
        }

        @Keep
        public static class ReelUser {
            public long pk;
            public String username;
            public String full_name;
            public String profile_pic_url;
        }

        /**
         * One story. pk is the story's own id; id joins it with its owner's pk. Times are in
         * seconds.
         */
        @Keep
        public static class Item {
            public String pk;
            public String id;
            public ReelUser user;
            public long taken_at;
            public long expiring_at;
            public int media_type;
            public String code;
            public ImageVersions2 image_versions2;
            public boolean has_audio;
            public double video_duration;
            public List<VideoVersion> video_versions;
            public Integer viewer_count;
        }

        /**
         * The sizes an image is offered in.
         */
        @Keep
        public static class ImageVersions2 {
            public List<ImageCandidate> candidates = new ArrayList<>();

            /**
             * The widest candidate, or null when there is none.
             */
            public ImageCandidate getHighImageCandidate() {
                ImageCandidate best = null;
                if (candidates == null) return null;
                for (ImageCandidate c : candidates) {
                    if (best == null || c.width > best.width) best = c;
                }
                return best;
            }

            /**
             * The narrowest candidate's URL, or "" when there is none.
             */
            public String getLowResImageUrl() {
                ImageCandidate low = null;
                if (candidates != null) {
                    for (ImageCandidate c : candidates) {
                        if (low == null || c.width < low.width) low = c;
                    }
                }
                return low == null || low.url == null ? "" : low.url;
            }

            /**
             * The widest candidate's URL, or "" when there is none.
             */
            public String getHighImageUrl() {
                ImageCandidate high = getHighImageCandidate();
                return high == null || high.url == null ? "" : high.url;
            }
        }

        @Keep
        public static class ImageCandidate {
            public String url;
            public int width;
            public int height;
        }

        @Keep
        public static class VideoVersion {
            public String url;
            public int width;
            public int height;
            public int type;
            public String id;
        }
    }
}
