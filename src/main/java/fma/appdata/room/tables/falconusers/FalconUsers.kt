/*
 * Defines the FalconUsers Room table, keyed on pk, as a kind of AppUsers, and turns an API
 * FalconUserFullOutput into a row. The companion factory copies response fields into the
 * constructor, which passes them to AppUsers in the same order. The factory leaves the timestamps,
 * signature data and popularity info at their defaults.
 */
package fma.appdata.room.tables.falconusers

import androidx.room.Entity
import fma.appdata.room.models.PopularityDataRM
import fma.appdata.room.models.SignatureDataRM
import fma.appdata.room.tables.appuser.AppUsers
import retro.falconapi.models.output.FalconUserFullOutput

@Entity(tableName = "FalconUsers", primaryKeys = ["pk"])
class FalconUsers : AppUsers {
    @JvmOverloads
    constructor(
        id: Long,
        username: String? = null,
        fullName: String? = null,
        followerCount: Long? = null,
        followingCount: Long? = null,
        hdProfilePicUrl: String? = null,
        mediaCount: Long? = null,
        isPrivate: Boolean? = null,
        isVerified: Boolean? = null,
        profilePicId: String? = null,
        profilePicUrl: String? = null,
        biography: String? = null,
        createdAt: Long = System.currentTimeMillis(),
        updatedAt: Long = System.currentTimeMillis(),
        signatureData: SignatureDataRM = SignatureDataRM("", ""),
        popularityInfo: PopularityDataRM = PopularityDataRM()
    ) : super(
        id,
        username,
        fullName,
        followerCount,
        followingCount,
        hdProfilePicUrl,
        mediaCount,
        isPrivate,
        isVerified,
        profilePicId,
        profilePicUrl,
        biography,
        createdAt,
        updatedAt,
        signatureData,
        popularityInfo
    )

    companion object {
        @JvmStatic
        fun fromFalconUserFullOutput(user: FalconUserFullOutput): FalconUsers {
            // hdProfilePicUrl comes from findHdProfilePicUrl(), not from a plain field. createdAt
            // and updatedAt are not passed, so converting the same user again gives a fresh pair
            // of current-time timestamps.
            return FalconUsers(
                id = user.pk,
                username = user.username,
                fullName = user.full_name,
                followerCount = user.follower_count,
                followingCount = user.following_count,
                hdProfilePicUrl = user.findHdProfilePicUrl(),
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
