/*
 * Stores one story per storyId as a Room row, with media and video fields flattened from a
 * story-feed item. fromStoryOutput builds a fresh row, and updateFromStoryItemOutput later
 * refreshes an existing row in place. On refresh, the high-resolution image and first-video fields
 * keep their old values whenever the new item lacks them. viewCount uses -1 for "unknown" and only
 * ever grows once it has a positive value.
 */
package fma.appdata.room.tables.appuser

import androidx.room.Entity
import retro.falconapi.models.output.Containers.UserStoryFeedOutput

@Entity(tableName = "UserStoriesAU", primaryKeys = ["storyId"])
data class UserStoriesAU(
    val storyId: String,
    val userPk: Long = 0L,
    val storyIdWithPk: String = "",
    val takenAt: Long = 0L,
    val expiringAt: Long = 0L,
    val mediaType: Int = 0,
    val code: String = "",
    var mediaUrl: String = "",
    var mediaLowUrl: String = "",
    var mediaWidth: Int = 0,
    var mediaHeight: Int = 0,
    val hasAudio: Int = 0,
    val videoDuration: Int = 0,
    val videoType: Int = 0,
    var videoUrl: String = "",
    val videoId: String = "",
    var viewCount: Int = 0,
    var videoWidth: Int = 0,
    var videoHeight: Int = 0,
    val creationTime: Long = System.currentTimeMillis(),
    var updateTime: Long = System.currentTimeMillis()
) {
    /**
     * Changes only this object, so the caller must write it back through Room for the refresh to
     * persist; creationTime is untouched while updateTime is reset.
     */
    fun updateFromStoryItemOutput(item: UserStoryFeedOutput.Item) {
        val imageCandidate = item.image_versions2.getHighImageCandidate()
        this.mediaUrl = imageCandidate?.url ?: this.mediaUrl
        // Unlike the neighbouring fields, the low-res URL is overwritten with whatever the item
        // returns, with no fallback to the old value.
        this.mediaLowUrl = item.image_versions2.getLowResImageUrl()
        this.mediaWidth = imageCandidate?.width ?: this.mediaWidth
        this.mediaHeight = imageCandidate?.height ?: this.mediaHeight

        this.updateTime = System.currentTimeMillis()

        // Only the first video version is read, matching what fromStoryOutput stores.
        val videoVersion = item.video_versions?.get(0)
        this.videoUrl = videoVersion?.url ?: this.videoUrl
        this.videoWidth = videoVersion?.width ?: this.videoWidth
        this.videoHeight = videoVersion?.height ?: this.videoHeight

        val viewerCount = item.viewer_count
        // Example: stored 5 and incoming 8 gives 8, while incoming 3 keeps 5; incoming null or 0
        // keeps 5, but turns a stored 0 into -1.
        if (viewerCount != null && viewerCount != 0) {
            if (viewerCount > this.viewCount)
                this.viewCount = viewerCount
        } else {
            // no viewer count given: mark as unknown unless a count is already known
            if (this.viewCount <= 0)
                this.viewCount = -1
        }
    }

    companion object {
        @JvmStatic
        fun fromStoryOutput(story: UserStoryFeedOutput.Item, userPk: Long?): UserStoriesAU {
            val imageCandidate = story.image_versions2.getHighImageCandidate()
            // A null viewer_count becomes -1, while a reported 0 is stored as 0.
            return UserStoriesAU(
                storyId = story.pk,
                userPk = userPk ?: story.user.pk,
                storyIdWithPk = story.id,
                takenAt = story.taken_at,
                expiringAt = story.expiring_at,
                mediaType = story.media_type,
                code = story.code,
                mediaUrl = imageCandidate?.url ?: "",
                mediaLowUrl = story.image_versions2.getLowResImageUrl(),
                mediaWidth = imageCandidate?.width ?: 0,
                mediaHeight = imageCandidate?.height ?: 0,
                hasAudio = if (story.has_audio) 1 else 0,
                videoDuration = story.video_duration.toInt(),
                videoType = story.video_versions?.get(0)?.type ?: 0,
                videoUrl = story.video_versions?.get(0)?.url ?: "",
                videoId = story.video_versions?.get(0)?.id ?: "",
                viewCount = story.viewer_count ?: -1,
                videoWidth = story.video_versions?.get(0)?.width ?: 0,
                videoHeight = story.video_versions?.get(0)?.height ?: 0)
        }
    }
}
