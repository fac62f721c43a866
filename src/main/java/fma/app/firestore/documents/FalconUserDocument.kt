package fma.app.firestore.documents

import fma.app.firestore.BaseDocument

/**
 * The public profile of a signed-in account, kept in the "FalconUsers" collection under its pk.
 * Sign-in data is never part of it.
 */
class FalconUserDocument(
    val pk: Long,
    val username: String?,
    val fullName: String?,
    val followerCount: Long?,
    val followingCount: Long?,
    val mediaCount: Long?,
    val isPrivate: Boolean?,
    val isVerified: Boolean?,
    val profilePicUrl: String?
) : BaseDocument()
