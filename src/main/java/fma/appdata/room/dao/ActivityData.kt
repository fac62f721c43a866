/*
 * Row shape of ActivitiesAUDao's activity queries, filled by matching column aliases; post and
 * story fields may be empty strings.
 */
package fma.appdata.room.dao

import fma.app.enums.ActivityTypes

data class ActivityData(
    val type: ActivityTypes,
    val creationTime: Long,
    val randomId: String,
    val pk: Long,

    val fUserPk: Long,
    val fUsername: String,
    val fProfileUrl: String,

    val postId: String?,
    val postPageCode: String?,
    val postUrl: String?,

    val storyId: String?,
    val storyUrl: String?
)
