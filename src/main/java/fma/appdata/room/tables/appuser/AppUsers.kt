package fma.appdata.room.tables.appuser

import androidx.room.Embedded
import androidx.room.Entity
import fma.appdata.room.models.PopularityDataRM
import fma.appdata.room.models.SignatureDataRM
import retro.falconapi.models.output.FalconUserFullOutput

/**
 * An account signed in to the app. Counts and profile fields stay null until the first user-info
 * fetch. A row whose embedded signature or popularity columns are all NULL reads back with the
 * defaults, so both are never null.
 */
@Entity(tableName = "AppUsers", primaryKeys = ["pk"])
open class AppUsers(
    val pk: Long,
    var username: String? = null,
    var fullName: String? = null,
    var followerCount: Long? = null,
    var followingCount: Long? = null,
    var hdProfilePic: String? = null,
    var mediaCount: Long? = null,
    var isPrivate: Boolean? = null,
    var isVerified: Boolean? = null,
    var profilePicId: String? = null,
    var profilePicUrl: String? = null,
    var biography: String? = null,
    val creationTime: Long = System.currentTimeMillis(),
    var updateTime: Long = System.currentTimeMillis(),
    signatureData: SignatureDataRM? = SignatureDataRM("", ""),
    popularityInfo: PopularityDataRM? = PopularityDataRM()
) {
    @Embedded(prefix = "signature_")
    var signatureData: SignatureDataRM = signatureData ?: SignatureDataRM("", "")

    @Embedded(prefix = "popularity_")
    var popularityInfo: PopularityDataRM = popularityInfo ?: PopularityDataRM()

    /**
     * The HD picture when one is known, else the normal one.
     */
    val bestProfilePicUrl: String?
        get() = if (hdProfilePic.isNullOrBlank()) profilePicUrl else hdProfilePic

    /**
     * Average likes plus comments per post, as a percentage of the followers; 0 without followers.
     */
    val engagementRate: Double
        get() {
            val followers = followerCount ?: 0L
            if (followers == 0L) return 0.0
            return (popularityInfo.likes_per.toDouble() + popularityInfo.comments_per.toDouble()) * 100.0 / followers
        }

    /**
     * Same rule as FalconUserFullOutput.checkConsistent: an id, a username and all three counts.
     */
    fun checkConsistent(): Boolean =
        pk != 0L && !username.isNullOrBlank() &&
                followerCount != null && followingCount != null && mediaCount != null

    /**
     * Copies the profile fields of a fresh fetch into this row and stamps updateTime. The
     * signature, popularity and creationTime are kept. Returns this same object.
     */
    fun updateFalconUserFullOutput(user: FalconUserFullOutput): AppUsers {
        username = user.username
        fullName = user.full_name
        followerCount = user.follower_count
        followingCount = user.following_count
        hdProfilePic = user.findHdProfilePicUrl()
        mediaCount = user.media_count
        isPrivate = user.is_private
        isVerified = user.is_verified
        profilePicId = user.profile_pic_id
        profilePicUrl = user.profile_pic_url
        biography = user.biography
        updateTime = System.currentTimeMillis()
        return this
    }

    companion object {
        @JvmStatic
        fun fromFalconUserFullOutput(user: FalconUserFullOutput): AppUsers {
            // Only profile fields come from the output; the signature and popularity keep their
            // defaults.
            return AppUsers(
                pk = user.pk,
                username = user.username,
                fullName = user.full_name,
                followerCount = user.follower_count,
                followingCount = user.following_count,
                hdProfilePic = user.findHdProfilePicUrl(),
                mediaCount = user.media_count,
                isPrivate = user.is_private,
                isVerified = user.is_verified,
                profilePicId = user.profile_pic_id,
                profilePicUrl = user.profile_pic_url,
                biography = user.biography
            )
        }
    }
}
