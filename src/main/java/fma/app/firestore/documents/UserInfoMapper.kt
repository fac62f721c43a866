package fma.app.firestore.documents

import fma.appdata.room.tables.appuser.AppUsers

object UserInfoMapper {
    /**
     * The profile fields of the stored account; its signature data stays on the device.
     */
    fun toUserInfo(user: AppUsers): FalconUserDocument {
        return FalconUserDocument(
            user.pk, user.username, user.fullName, user.followerCount, user.followingCount,
            user.mediaCount, user.isPrivate, user.isVerified, user.profilePicUrl
        )
    }
}
