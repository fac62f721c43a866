/*
 * Room table row for one story, keyed by storyId, whose creation and update timestamps default to
 * construction time. fromStoryOutput maps a feed API item into a row, and the ratio getters turn
 * the stored sizes into width:height strings.
 */
package fma.appdata.room.tables

import androidx.room.Entity
import retro.falconapi.models.output.Containers.UserStoryFeedOutput

@Entity(tableName = "BaseFalconStoryData", primaryKeys = ["storyId"])
data class BaseFalconStoryData(
        val storyId: String,
        val fUserPk: Long = 0L,
        val storyIdWithPk: String = "",
        val takenAt: Long = 0L,
        val expiringAt: Long = 0L,
        val mediaType: Int = 0,
        val code: String = "",
        val mediaUrl: String = "",
        val mediaWidth: Int = 0,
        val mediaHeight: Int = 0,
        val hasAudio: Int = 0,
        val videoDuration: Int = 0,
        val videoType: Int = 0,
        val videoUrl: String = "",
        val videoId: String = "",
        val videoWidth: Int = 0,
        val videoHeight: Int = 0,
        val creationTimeB: Long = System.currentTimeMillis(),
        var updateTimeB: Long = System.currentTimeMillis()
) {
    /**
     * Builds "width:height" from the stored image size, e.g. 1080 by 1920 gives "1080:1920"; if
     * either side is zero, the fixed "565:1000" is returned instead.
     */
    val mediaRatio
        get() = if(mediaWidth != 0 && mediaHeight != 0) "$mediaWidth:$mediaHeight" else "565:1000"

    /**
     * Same rule as mediaRatio, applied to the first video version's size.
     */
    val videoRatio
        get() = if(videoWidth != 0 && videoHeight != 0) "$videoWidth:$videoHeight" else "565:1000"

    companion object {
        fun fromStoryOutput(story: UserStoryFeedOutput.Item): BaseFalconStoryData {
            // May be null; then url, width and height fall back to "" and 0, so mediaRatio returns
            // its fallback.
            val pstStoryMainImage = story.image_versions2.highImageCandidate

            // storyId holds pk as text while storyIdWithPk holds the item's id; has_audio is
            // stored as 1 or 0, and only the first video version is read.
            return BaseFalconStoryData(
                storyId = story.pk.toString(),
                fUserPk = story.user.pk,
                storyIdWithPk = story.id,
                takenAt = story.taken_at,
                expiringAt = story.expiring_at,
                mediaType = story.media_type,
                code = story.code,
                mediaUrl = pstStoryMainImage?.url ?: "",
                mediaWidth = pstStoryMainImage?.width ?: 0,
                mediaHeight = pstStoryMainImage?.height ?: 0,
                hasAudio = if (story.has_audio) 1 else 0,
                videoDuration = story.video_duration.toInt(),
                videoType = story.video_versions?.get(0)?.type ?: 0,
                videoUrl = story.video_versions?.get(0)?.url ?: "",
                videoId = story.video_versions?.get(0)?.id ?: "",
                videoWidth = story.video_versions?.get(0)?.width ?: 0,
                videoHeight = story.video_versions?.get(0)?.height ?: 0
            )
        }
    }
}
