/*
 * Builds and runs the SQL behind paged user lists and their counts, either on the app user's own
 * tables (AU) or on another user's tables (FU). The public extensions unpack a UserListFilterModel
 * into plain values, and getMainQuery assembles the JOIN, WHERE and ORDER BY text. getUserList or
 * getUserCount then puts a SELECT in front of that text and hands it to the matching @RawQuery
 * method. getInsightUserList builds a separate query for the likers, commenters or viewers of one
 * post or story. Results come back as DataSource.Factory or LiveData, which Room refreshes when
 * any observed table changes.
 */
package fma.appdata.room.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery

import fma.app.enums.FalconListOrderMode
import fma.app.enums.FalconListOrderType
import fma.app.enums.MediaInsightListTypes
import fma.app.enums.MediaInsightTypes
import fma.app.models.UserListFilterModel
import fma.appdata.room.tables.BaseFalconUserData
import fma.appdata.room.tables.appuser.FollowListsAU
import fma.appdata.room.tables.appuser.PostCommentersAU
import fma.appdata.room.tables.appuser.PostLikersAU
import fma.appdata.room.tables.appuser.StoryViewersAU
import fma.appdata.room.tables.appuser.UserPostsAU
import fma.appdata.room.tables.appuser.relations.FalconListsUserData
import fma.appdata.room.tables.falconusers.BaseFalconFUserData
import fma.appdata.room.tables.falconusers.FollowListsFU
import fma.appdata.room.tables.falconusers.PostCommentersFU
import fma.appdata.room.tables.falconusers.PostLikersFU
import fma.appdata.room.tables.falconusers.UserPostsFU

@Dao
interface BaseFalconUserDao {
    /**
     * observedEntities are the tables the built queries read, so a change to any of them
     * invalidates the factory.
     */
    @RawQuery(observedEntities = [BaseFalconUserData::class, PostLikersAU::class, FollowListsAU::class, PostCommentersAU::class, StoryViewersAU::class, UserPostsAU::class])
    fun getUserViaQuery(query: SupportSQLiteQuery?): DataSource.Factory<Int, FalconListsUserData>

    /**
     * The FU variant also observes FollowListsAU, because FU queries LEFT JOIN the app user's
     * follow list as FLL, which adds fInFollower and fInFollowing.
     */
    @RawQuery(observedEntities = [BaseFalconFUserData::class, PostLikersFU::class, FollowListsFU::class, PostCommentersFU::class, UserPostsFU::class, FollowListsAU::class])
    fun getFUserViaQuery(query: SupportSQLiteQuery?): DataSource.Factory<Int, FalconListsUserData>

    /**
     * Takes the same query text as the list, but with SELECT COUNT(*), so the emitted value is
     * that single count.
     */
    @RawQuery(observedEntities = [BaseFalconUserData::class, PostLikersAU::class, FollowListsAU::class, PostCommentersAU::class, StoryViewersAU::class, UserPostsAU::class])
    fun getUserCountViaQuery(query: SupportSQLiteQuery?): LiveData<Int>

    /**
     * Counting counterpart of getFUserViaQuery, observing the same tables.
     */
    @RawQuery(observedEntities = [BaseFalconFUserData::class, PostLikersFU::class, FollowListsFU::class, PostCommentersFU::class, UserPostsFU::class, FollowListsAU::class])
    fun getFUserCountViaQuery(query: SupportSQLiteQuery?): LiveData<Int>

    /**
     * Null when no row has this pk.
     */
    @Query("""
        SELECT * FROM BaseFalconUserData 
            WHERE BaseFalconUserData.base_pk LIKE :pk 
    """)
    suspend fun getUser(pk: Long): BaseFalconUserData?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUsers(users: List<BaseFalconUserData>)

    /**
     * REPLACE overwrites any existing row with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUsers(vararg users: BaseFalconUserData)

    /**
     * Rows are matched by primary key, and entries with no stored row are skipped.
     */
    @Delete
    suspend fun deleteUsers(users: Array<BaseFalconUserData>)
}

/**
 * Public entry for media insight lists. It only forwards to getInsightUserListQuery, where pk
 * selects the owner's rows and is also returned as currentPk in every row.
 */
fun BaseFalconUserDao.getInsightUserList(
    type: MediaInsightTypes,
    listType: MediaInsightListTypes,
    pk: Long,
    mediaId: String,
    filter: String?
): DataSource.Factory<Int, FalconListsUserData> {
    return getInsightUserListQuery(type, listType, pk, mediaId, filter)
}

/**
 * type picks which activity table feeds the subquery PL. It is joined INNER, so only users who
 * acted on mediaId remain. rank sets the order: for LIKER it is the earliest updateTime, and for
 * VIEWER the smallest falconRank. For COMMENTER it is the latest commentCreatedAt negated, so
 * ascending order shows the newest comment first. Example: a user who commented at 100 and 300
 * gets rank -300 and comes before a user whose latest comment is at 200 (rank -200). Any other
 * type adds no join.
 */
private fun BaseFalconUserDao.getInsightUserListQuery(
    type: MediaInsightTypes,
    listType: MediaInsightListTypes,
    pk: Long,
    mediaId: String,
    filter: String?
): DataSource.Factory<Int, FalconListsUserData> {

    // FANS keeps users who follow pk but whom pk does not follow, and FRIENDS keeps mutual
    // follows. NONFOLLOWERS keeps users missing from pk's current follower list, and ALL adds no
    // follow condition. pk itself is always excluded. In the search text each single quote is
    // doubled before it goes inside the LIKE literal, so a'b becomes a''b, while % and _ still act
    // as wildcards.
    val query = """
            SELECT *, $pk as currentPk FROM BaseFalconUserData BF
            ${
        when (type) {

            MediaInsightTypes.LIKER -> {
                """
                        INNER JOIN
                        (
                            SELECT PL_.fUserPk, COALESCE(COUNT(PL_.fUserPk), 0) as likeCount, MIN(updateTime) as rank FROM PostLikersAU PL_
                            WHERE PL_.pk = $pk AND PL_.postId = "$mediaId" GROUP BY PL_.fUserPk
                        ) PL ON 
                        PL.fUserPk = BF.base_pk
                    """
            }
            MediaInsightTypes.COMMENTER -> {
                """
                        INNER JOIN
                        (
                            SELECT PL_.fUserPk, COALESCE(COUNT(PL_.fUserPk), 0) as likeCount, MAX(commentCreatedAt)*-1 as rank FROM PostCommentersAU PL_
                            WHERE PL_.pk = $pk AND PL_.postId = "$mediaId" GROUP BY PL_.fUserPk
                        ) PL ON 
                        PL.fUserPk = BF.base_pk
                    """
            }
            MediaInsightTypes.VIEWER -> {
                """
                       INNER JOIN 
                        (
                            SELECT PL_.fUserPk, COALESCE(COUNT(PL_.fUserPk), 0) as viewCount, MIN(falconRank) as rank FROM StoryViewersAU PL_ 
                            WHERE PL_.pk = $pk AND PL_.storyId = "$mediaId" GROUP BY PL_.fUserPk
                        ) PL ON 
                        PL.fUserPk = BF.base_pk
                    """
            }
            else -> ""
        }
    }
            ${
        if (listType != MediaInsightListTypes.ALL && listType != MediaInsightListTypes.NONFOLLOWERS)
            """
                INNER JOIN FollowListsAU FL ON FL.fUserPk = BF.base_pk AND FL.pk = $pk AND 
                (
                    ${when (listType) {
                MediaInsightListTypes.FANS -> "FL.followerListNow = 1 AND FL.followingListNow = 0"
                MediaInsightListTypes.FRIENDS -> "FL.followerListNow = 1 AND FL.followingListNow = 1"
                else -> ""
            }}
                )
            """
        else ""
    }
            WHERE NOT BF.base_pk = $pk
            ${if (filter.isNullOrBlank())
        ""
    else
        " AND (BF.base_username LIKE '%${filter.replace("'", "''")}%' OR BF.base_full_name LIKE '%${filter.replace("'", "''")}%')"
    }
            ${if (listType == MediaInsightListTypes.NONFOLLOWERS)
        """
                    AND BF.base_pk NOT IN(
                        SELECT PL_.fUserPk FROM FollowListsAU PL_
                        WHERE PL_.pk = $pk
                        AND PL_.followerListNow = 1
                    )
                """
    else ""}
            ORDER BY PL.rank ASC
        """
    // Runs through the AU raw query, so Room invalidates it when the app-user tables change.
    return getUserViaQuery(SimpleSQLiteQuery(query))
}


/**
 * For an app user the lists read are its own, so currentPk equals pk. For another user, currentPk
 * is fUserPk, while pk stays the app user for the FLL join.
 */
fun BaseFalconUserDao.getUserCount(userListModel: UserListFilterModel): LiveData<Int> = getUserCount(
    userListModel.isAppUser,
    userListModel.pk,
    if (userListModel.isAppUser)
        userListModel.pk
    else
        userListModel.fUserPk,
    userListModel.follower.value,
    userListModel.following.value,
    userListModel.liker.value,
    userListModel.commenter.value,
    userListModel.viewer.value,
    userListModel.postTakenAt,
    userListModel.filter,
    userListModel.followListId,
    userListModel.orderType,
    userListModel.orderMode,
)

/**
 * Unpacks the model the same way as getUserCount, so the list and its count run identical joins
 * and filters.
 */
fun BaseFalconUserDao.getUserList(userListModel: UserListFilterModel): DataSource.Factory<Int, FalconListsUserData> = getUserList(
    userListModel.isAppUser,
    userListModel.pk,
    if (userListModel.isAppUser)
        userListModel.pk
    else
        userListModel.fUserPk,
    userListModel.follower.value,
    userListModel.following.value,
    userListModel.liker.value,
    userListModel.commenter.value,
    userListModel.viewer.value,
    userListModel.postTakenAt,
    userListModel.filter,
    userListModel.followListId,
    userListModel.orderType,
    userListModel.orderMode,
)

/**
 * Puts SELECT COUNT(*) over the AU or FU base table in front of the shared clause. The same clause
 * text as the list is appended, ORDER BY included.
 */
private fun BaseFalconUserDao.getUserCount(
    isAppUser: Boolean,
    pk: Long,
    currentPk: Long,
    followerFilter: Int,
    followingFilter: Int,
    likerFilter: Int,
    commenterFilter: Int,
    viewerFilter: Int,
    postTakenAt: Long,
    filter: String?,
    followListId: Int,
    orderType: FalconListOrderType,
    orderMode: FalconListOrderMode,
): LiveData<Int> {
    val query = """
            SELECT COUNT(*) FROM ${if (isAppUser) "BaseFalconUserData" else "BaseFalconFUserData"} BF
            
            ${getMainQuery(
        isAppUser,
        pk,
        currentPk,
        followerFilter,
        followingFilter,
        likerFilter,
        commenterFilter,
        viewerFilter,
        postTakenAt,
        filter,
        followListId,
        orderType,
        orderMode
    )}
        """
    // isAppUser picks the DAO method whose observedEntities match the tables named in the query.
    return if (isAppUser) getUserCountViaQuery(SimpleSQLiteQuery(query))
    else getFUserCountViaQuery(SimpleSQLiteQuery(query))
}

/**
 * Each row also carries currentPk as a constant column, so FalconListsUserData receives whose
 * lists it was read from.
 */
private fun BaseFalconUserDao.getUserList(
    isAppUser: Boolean,
    pk: Long,
    currentPk: Long,
    followerFilter: Int,
    followingFilter: Int,
    likerFilter: Int,
    commenterFilter: Int,
    viewerFilter: Int,
    postTakenAt: Long,
    filter: String?,
    followListId: Int,
    orderType: FalconListOrderType,
    orderMode: FalconListOrderMode,
): DataSource.Factory<Int, FalconListsUserData> {
    val query = """
            SELECT *, $currentPk as currentPk FROM ${if (isAppUser) "BaseFalconUserData" else "BaseFalconFUserData"} BF
            
            ${getMainQuery(
        isAppUser,
        pk,
        currentPk,
        followerFilter,
        followingFilter,
        likerFilter,
        commenterFilter,
        viewerFilter,
        postTakenAt,
        filter,
        followListId,
        orderType,
        orderMode
    )}
        """
    return if (isAppUser) getUserViaQuery(SimpleSQLiteQuery(query))
    else getFUserViaQuery(SimpleSQLiteQuery(query))
}

/**
 * Filter values mean: 1 keeps only users in that relation, 0 only users outside it, and -1
 * everyone, with the data joined for sorting. Follow flags are tested in the FL join, where a row
 * whose currentListId equals followListId passes whatever the flags say. Liker, commenter and
 * viewer counts join as PL, PC and SV, INNER for 1 and LEFT for -1. A value of 0 skips the join
 * and excludes those users with NOT IN. A postTakenAt above 0 counts only posts taken at or after
 * it. Viewer filters apply to app users only.
 */
private fun getMainQuery(
    isAppUser: Boolean,
    pk: Long,
    currentPk: Long,
    followerFilter: Int,
    followingFilter: Int,
    likerFilter: Int,
    commenterFilter: Int,
    viewerFilter: Int,
    postTakenAt: Long,
    filter: String?,
    followListId: Int,
    orderType: FalconListOrderType,
    orderMode: FalconListOrderMode,
): String {
    // FL is an INNER join when either follow flag is 1, so users missing from currentPk's follow
    // list drop out. Otherwise it is LEFT and keeps every user, with null FL columns where nothing
    // matched. Because a LEFT join removes no rows, a 0 flag is enforced by the NOT IN blocks
    // below, which spare users whose currentListId is followListId. Example: follower 0 with
    // following -1 adds only the follower exclusion. Follower 1 with following 0 adds none,
    // because the INNER join already requires followerListNow 1 and followingListNow 0.
    return """
            ${if (followerFilter == 1 || followingFilter == 1) "INNER" else "LEFT"} JOIN ${if (isAppUser) "FollowListsAU" else "FollowListsFU"} FL ON 
                FL.fUserPk = BF.base_pk AND FL.pk = $currentPk AND 
                (FL.currentListId = $followListId OR
                    (
                        ($followerFilter = -1 OR FL.followerListNow = $followerFilter) AND
                        ($followingFilter = -1 OR FL.followingListNow = $followingFilter)
                    )
                )
            ${
        if (isAppUser)
            ""
        else
            """
               LEFT JOIN (
                    SELECT PL_.followerListNow as fInFollower, PL_.followingListNow as fInFollowing, PL_.fUserPk as fFuserPk FROM FollowListsAU PL_ 
                    WHERE PL_.pk = $pk
                ) FLL ON 
               FLL.fFuserPk = BF.base_pk
            """
    }
            ${
        if (likerFilter != 0)
            """
               ${if (likerFilter == -1) "LEFT" else "INNER"} JOIN 
                (
                    SELECT PL_.fUserPk, COALESCE(COUNT(PL_.fUserPk), 0) as likeCount FROM ${if (isAppUser) "PostLikersAU" else "PostLikersFU"} PL_ 
                    ${if (postTakenAt > 0) "INNER JOIN ${if (isAppUser) "UserPostsAU" else "UserPostsFU"} P ON PL_.postId = P.postId AND P.pk = $currentPk AND P.takenAt >= $postTakenAt" else ""}
                    WHERE PL_.pk = $currentPk GROUP BY PL_.fUserPk
                ) PL ON 
                PL.fUserPk = BF.base_pk
                ${if (likerFilter == 1) "AND PL.likeCount > 0" else ""}
            """
        else
            ""
    }
            
            
            ${
        if (commenterFilter != 0)
            """
               ${if (commenterFilter == -1) "LEFT" else "INNER"} JOIN 
                (
                    SELECT PL_.fUserPk, COALESCE(COUNT(PL_.fUserPk), 0) as commentCount FROM ${if (isAppUser) "PostCommentersAU" else "PostCommentersFU"} PL_ 
                    ${if (postTakenAt > 0) "INNER JOIN ${if (isAppUser) "UserPostsAU" else "UserPostsFU"} P ON PL_.postId = P.postId AND P.pk = $currentPk AND P.takenAt >= $postTakenAt" else ""}
                    WHERE PL_.pk = $currentPk GROUP BY PL_.fUserPk
                ) PC ON 
                PC.fUserPk = BF.base_pk
                ${if (commenterFilter == 1) "AND PC.commentCount > 0" else ""}
            """
        else
            ""
    }
            
            
            ${
        if (viewerFilter != 0 && isAppUser)
            """
               ${if (viewerFilter == -1) "LEFT" else "INNER"} JOIN 
                (
                    SELECT PL_.fUserPk, COALESCE(COUNT(PL_.fUserPk), 0) as viewCount FROM StoryViewersAU PL_ 
                    WHERE PL_.pk = $currentPk GROUP BY PL_.fUserPk
                ) SV ON 
                SV.fUserPk = BF.base_pk
                ${if (viewerFilter == 1) "AND SV.viewCount > 0" else ""}
            """
        else
            ""
    }
            
            WHERE NOT BF.base_pk = $currentPk
            ${if (filter.isNullOrBlank())
        ""
    else
        " AND (BF.base_username LIKE '%${filter.replace("'", "''")}%' OR BF.base_full_name LIKE '%${filter.replace("'", "''")}%')"
    }
            ${if (followerFilter == 1 || followingFilter == 1 || (followerFilter != 0 && followingFilter != 0))
        ""
    else """
                ${if (followerFilter == 0)
        """
                    AND BF.base_pk NOT IN(
                        SELECT PL_.fUserPk FROM ${if (isAppUser) "FollowListsAU" else "FollowListsFU"} PL_
                        WHERE PL_.pk = $currentPk AND PL_.currentListId IS NOT $followListId
                        AND PL_.followerListNow = 1
                    )
                """
    else ""}
                ${if (followingFilter == 0)
        """
                    AND BF.base_pk NOT IN(
                        SELECT PL_.fUserPk FROM ${if (isAppUser) "FollowListsAU" else "FollowListsFU"} PL_
                        WHERE PL_.pk = $currentPk AND PL_.currentListId IS NOT $followListId
                        AND PL_.followingListNow = 1
                    )
                """
    else ""}
            """}
            ${if (likerFilter == 0)
        """
                AND BF.base_pk NOT IN(
                    SELECT PL_.fUserPk FROM ${if (isAppUser) "PostLikersAU" else "PostLikersFU"} PL_
                    ${if (postTakenAt > 0) "INNER JOIN ${if (isAppUser) "UserPostsAU" else "UserPostsFU"} P ON PL_.postId = P.postId AND P.pk = $currentPk AND P.takenAt >= $postTakenAt" else ""}
                    WHERE PL_.pk = $currentPk
                )
            """
    else ""}
            ${if (commenterFilter == 0)
        """
                AND BF.base_pk NOT IN(
                    SELECT PL_.fUserPk FROM ${if (isAppUser) "PostCommentersAU" else "PostCommentersFU"} PL_
                    ${if (postTakenAt > 0) "INNER JOIN ${if (isAppUser) "UserPostsAU" else "UserPostsFU"} P ON PL_.postId = P.postId AND P.pk = $currentPk AND P.takenAt >= $postTakenAt" else ""}
                    WHERE PL_.pk = $currentPk
                )
            """
    else ""}
            ${if (viewerFilter == 0 && isAppUser)
        """
                AND BF.base_pk NOT IN(
                    SELECT PL_.fUserPk FROM StoryViewersAU PL_
                    WHERE PL_.pk = $currentPk
                )
            """
    else ""}
            ORDER BY 
            ${getOrderByAndOrderModes(orderType, orderMode)}
        """
}

/**
 * Returns only the text after ORDER BY. Rank-based types sort by their rank column alone.
 * Count-based types sort by the count, then followerRank, then followingRank, and any other type
 * sorts by base_pk. PL, PC and SV exist in the main query only when the matching filter is
 * non-zero.
 */
private fun getOrderByAndOrderModes(
    orderType: FalconListOrderType,
    orderMode: FalconListOrderMode
): String {
    val pinOrderBy: String
    // Tie-breakers used only by the count-based types; the rank and default cases blank them.
    var secondOrder = ", FL.followingRank"
    var firstOrder = ", FL.followerRank"
    // Stays empty; it is appended in place of a direction when secondOrder is blank.
    val thirdOrder = ""
    // if countBy we get bigger on top
    var countBy = false
    when (orderType) {
        FalconListOrderType.FOLLOWER -> {
            pinOrderBy = "FL.followerRank"
            secondOrder = ""
            firstOrder = ""
        }
        FalconListOrderType.FOLLOWING -> {
            pinOrderBy = "FL.followingRank"
            secondOrder = ""
            firstOrder = ""
        }
        FalconListOrderType.LIKER -> {
            pinOrderBy = "PL.likeCount"
            countBy = true
        }
        FalconListOrderType.COMMENTER -> {
            pinOrderBy = "PC.commentCount"
            countBy = true
        }
        FalconListOrderType.VIEWER -> {
            pinOrderBy = "SV.viewCount"
            countBy = true
        }
        else -> {
            // Falling back to base_pk still gives rows a fixed order.
            pinOrderBy = "BF.base_pk"
            secondOrder = ""
            firstOrder = ""
        }
    }
    // MOST maps to ASC and every other mode to DESC, and count-based types then flip this.
    var mode = if (orderMode == FalconListOrderMode.MOST) "ASC" else "DESC"
    if (countBy)
        mode = if (mode == "DESC") "ASC" else "DESC"

    // Tie-breakers take the unflipped direction. Example: LIKER with MOST gives PL.likeCount DESC,
    // then FL.followerRank ASC, then FL.followingRank ASC. FOLLOWER with MOST gives just
    // FL.followerRank ASC, with extra spaces that SQL ignores.
    return "$pinOrderBy $mode $firstOrder ${if (firstOrder.isNotBlank()) (if (orderMode == FalconListOrderMode.MOST) "ASC" else "DESC") else ""} $secondOrder ${if (secondOrder.isNotBlank()) (if (orderMode == FalconListOrderMode.MOST) "ASC" else "DESC") else thirdOrder}"
}
