/*
 * Wraps one account's calls to a remote API. Each public method starts an asynchronous request
 * through the FalconApi service for that account and passes the result to a CallbackAdapter. As
 * shown, the adapter reports every outcome to the optional reporter with this account's id, then
 * invokes the caller's success or error lambda. Block, follow, unblock and unfollow first build an
 * encrypted body from the account's csrftoken cookie, its id and a fresh UUID. reelsTray and
 * getReelsMedia send the csrftoken as a plain argument, and the remaining methods pass only ids,
 * cursors or tokens.
 */
package app.network

import app.net.api.ApiCallback
import app.net.api.FalconApi
import falcon.api.net.CallbackAdapter
import app.network.security.RequestEncryptor
import java.util.UUID
import org.json.JSONObject
import retro.falconapi.errors.FalconError
import retro.falconapi.models.output.Containers.FalconCommentersContainer
import retro.falconapi.models.output.Containers.RecentSearchUserContainer
import retro.falconapi.models.output.Containers.SearchUserContainer
import retro.falconapi.models.output.Containers.UserInfoContainerFalconOutput
import retro.falconapi.models.output.Containers.UserStoryFeedOutput
import retro.falconapi.models.output.FalconFeed.FalconFollowUnfollowOutput
import retro.falconapi.models.output.FalconFeed.FalconFriendshipStatusOutput
import retro.falconapi.models.output.FollowersFalconOutput
import retro.falconapi.models.output.TagFeedOutput
import retro.falconapi.models.output.kt.ArchivedItemsRootObject
import retro.falconapi.models.output.kt.ReelsMediaFeedResponseRootObject
import retro.falconapi.models.output.kt.ReelsTrayFeedResponseRootObject
import retro.falconapi.models.output.kt.StoryViewersRootObject
import retrofit2.Response

/**
 * userId picks the account whose service, cookies and reports are used. When reporter is null,
 * outcomes reach only the success and error lambdas.
 */
class UserFeedService(
    val userId: Long,
    private val reporter: ApiCallback?
) {
    /**
     * Looked up once at construction, so every request from this instance goes through the service
     * returned for userId at that moment.
     */
    private var falconApi: FalconApi = ApiClientManager
        .getService(userId)

    /**
     * Read again on every call rather than cached, so a csrftoken cookie stored after construction
     * is picked up by the next request.
     */
    private fun getCsrfToken(): String {
        return ApiClientManager
            .getCookiePreferences(userId)
            .getCookieValue("csrftoken")
    }

    /**
     * Builds the body shared by the four mutating calls: account fields plus the caller's entries,
     * serialized to JSON and then encrypted.
     */
    private fun buildSignedBody(map: Map<String, String>): String {
        val csrfToken = getCsrfToken()
        val uidText = userId.toString()
        // A new random UUID is made for each body, so two otherwise identical requests carry
        // different _uuid values.
        val uuid = UUID.randomUUID().toString()

        val jsonObject = JSONObject()
        jsonObject.put("_csrftoken", csrfToken)
        jsonObject.put("_uid", uidText)
        jsonObject.put("_uuid", uuid)

        // Caller entries are put after the account fields, and JSONObject.put overwrites, so a
        // caller key named _uid, _uuid or _csrftoken would replace the default. Example: userId 42
        // and a map of user_id to "7" give string values _csrftoken, _uid "42", a random _uuid and
        // user_id "7".
        map.forEach { (key, value) ->
            jsonObject.put(key, value)
        }

        // The encrypted text, not the plain JSON, is what callers send as the signed body.
        return RequestEncryptor.encrypt(jsonObject.toString())
    }

    /**
     * The target id is sent twice: as a direct argument to the service and inside the signed body
     * as user_id.
     */
    fun block(
        targetUserId: Long,
        success: (Response<FalconFriendshipStatusOutput>) -> Unit,
        onError: ((FalconError) -> Unit)?
    ) {
        // The body is built before enqueueing, so the csrftoken and UUID are fixed when the call
        // is created, not when it runs.
        val signedBody = buildSignedBody(mapOf("user_id" to targetUserId.toString()))
        falconApi.block(targetUserId, signedBody)
            .enqueue(CallbackAdapter(
                success,
                onError,
                userId,
                reporter
            ))
    }

    fun currentUserEdit(
        success: (Response<Map<String, Any>>) -> Unit,
        onError: ((FalconError) -> Unit)?
    ) {
        falconApi.currentUserEdit()
            .enqueue(CallbackAdapter(
                success,
                onError,
                userId,
                reporter
            ))
    }

    fun follow(
        targetUserId: Long,
        success: (Response<FalconFollowUnfollowOutput>) -> Unit,
        onError: ((FalconError) -> Unit)?
    ) {
        val signedBody = buildSignedBody(mapOf("user_id" to targetUserId.toString()))
        falconApi.follow(targetUserId, signedBody)
            .enqueue(CallbackAdapter(
                success,
                onError,
                userId,
                reporter
            ))
    }

    /**
     * rankToken and maxId are passed through unchanged. A null targetUserId lists this account's
     * own followers.
     */
    fun followers(
        rankToken: String,
        maxId: String?,
        targetUserId: Long?,
        success: (Response<FollowersFalconOutput>) -> Unit,
        onError: ((FalconError) -> Unit)?
    ) {
        // The adapter still receives this.userId rather than the target, so reports are keyed by
        // the acting account even when another user's list is fetched.
        falconApi.followers(
            targetUserId ?: this.userId,
            rankToken,
            maxId
        )
            .enqueue(CallbackAdapter(
                success,
                onError,
                userId,
                reporter
            ))
    }

    /**
     * Same shape and fallback as followers: a null targetUserId lists the accounts this account
     * follows.
     */
    fun following(
        rankToken: String,
        maxId: String?,
        targetUserId: Long?,
        success: (Response<FollowersFalconOutput>) -> Unit,
        onError: ((FalconError) -> Unit)?
    ) {
        falconApi.following(
            targetUserId ?: this.userId,
            rankToken,
            maxId
        )
            .enqueue(CallbackAdapter(
                success,
                onError,
                userId,
                reporter
            ))
    }

    /**
     * onError defaults to null. In that case a failure is seen only by the reporter, if one was
     * given.
     */
    fun friendshipStatus(
        targetUserId: Long,
        success: (Response<FalconFriendshipStatusOutput>) -> Unit,
        onError: ((FalconError) -> Unit)? = null
    ) {
        falconApi.friendshipStatus(targetUserId)
            .enqueue(CallbackAdapter(
                success,
                onError,
                userId,
                reporter
            ))
    }

    /**
     * endCursor is forwarded as given, so paging depends on the caller passing back the cursor
     * from the previous response.
     */
    fun mediaCommenters(
        postId: String,
        endCursor: String?,
        success: (Response<FalconCommentersContainer>) -> Unit,
        onError: ((FalconError) -> Unit)?
    ) {
        falconApi.mediaComments(postId, endCursor)
            .enqueue(CallbackAdapter(
                success,
                onError,
                userId,
                reporter
            ))
    }

    fun reelsTray(
        success: (Response<ReelsTrayFeedResponseRootObject>) -> Unit,
        onError: ((FalconError) -> Unit)?
    ) {
        // The csrftoken is sent as a plain argument here instead of inside an encrypted body.
        falconApi.reelsTray(getCsrfToken())
            .enqueue(CallbackAdapter(
                success,
                onError,
                userId,
                reporter
            ))
    }

    fun storyViewers(
        storyPk: String,
        endCursor: String?,
        success: (Response<StoryViewersRootObject>) -> Unit,
        onError: ((FalconError) -> Unit)?
    ) {
        falconApi.listStoryViewers(storyPk, endCursor)
            .enqueue(CallbackAdapter(
                success,
                onError,
                userId,
                reporter
            ))
    }

    fun userInfo(
        targetUserId: Long,
        success: (Response<UserInfoContainerFalconOutput>) -> Unit,
        onError: ((FalconError) -> Unit)?
    ) {
        falconApi.userInfo(targetUserId)
            .enqueue(CallbackAdapter(
                success,
                onError,
                userId,
                reporter
            ))
    }

    fun likers(
        postId: String,
        success: (Response<SearchUserContainer>) -> Unit,
        onError: ((FalconError) -> Unit)?
    ) {
        falconApi.mediaLikers(postId)
            .enqueue(CallbackAdapter(
                success,
                onError,
                userId,
                reporter
            ))
    }

    fun mediaInfo(
        mediaId: String,
        success: (Response<TagFeedOutput>) -> Unit,
        onError: ((FalconError) -> Unit)? = null
    ) {
        falconApi.mediaInfo(mediaId)
            .enqueue(CallbackAdapter(
                success,
                onError,
                userId,
                reporter
            ))
    }

    /**
     * Same fallback as followers: a null targetUserId fetches this account's own feed.
     */
    fun userFeed(
        rankToken: String,
        targetUserId: Long?,
        maxId: String?,
        success: (Response<TagFeedOutput>) -> Unit,
        onError: ((FalconError) -> Unit)?
    ) {
        falconApi.userFeed(
            targetUserId ?: this.userId,
            rankToken,
            maxId
        )
            .enqueue(CallbackAdapter(
                success,
                onError,
                userId,
                reporter
            ))
    }

    fun recentSearches(
        success: (Response<RecentSearchUserContainer>) -> Unit,
        onError: ((FalconError) -> Unit)?
    ) {
        falconApi.recentSearches()
            .enqueue(CallbackAdapter(
                success,
                onError,
                userId,
                reporter
            ))
    }

    fun searchUsers(
        query: String,
        rankToken: String,
        success: (Response<SearchUserContainer>) -> Unit,
        onError: ((FalconError) -> Unit)?
    ) {
        falconApi.searchUsers(query, rankToken)
            .enqueue(CallbackAdapter(
                success,
                onError,
                userId,
                reporter
            ))
    }

    /**
     * The target defaults to this account.
     */
    fun userStory(
        targetUserId: Long = userId,
        success: (Response<UserStoryFeedOutput>) -> Unit,
        onError: ((FalconError) -> Unit)? = null
    ) {
        // The default target is evaluated at each call from this instance's userId. Reports use
        // that same id whatever target is chosen.
        falconApi.userStory(targetUserId)
            .enqueue(CallbackAdapter(
                success,
                onError,
                userId,
                reporter
            ))
    }

    fun archivedStories(
        success: (Response<ArchivedItemsRootObject>) -> Unit,
        onError: ((FalconError) -> Unit)?
    ) {
        falconApi.archivedStories()
            .enqueue(CallbackAdapter(
                success,
                onError,
                userId,
                reporter
            ))
    }

    /**
     * Mirrors block, with the same signed body containing user_id. Only the service method
     * differs.
     */
    fun unblock(
        targetUserId: Long,
        success: (Response<FalconFriendshipStatusOutput>) -> Unit,
        onError: ((FalconError) -> Unit)?
    ) {
        val signedBody = buildSignedBody(mapOf("user_id" to targetUserId.toString()))
        falconApi.unblock(targetUserId, signedBody)
            .enqueue(CallbackAdapter(
                success,
                onError,
                userId,
                reporter
            ))
    }

    /**
     * Mirrors follow. The signed body carries user_id, and a fresh UUID is made for each call.
     */
    fun unfollow(
        targetUserId: Long,
        success: (Response<FalconFollowUnfollowOutput>) -> Unit,
        onError: ((FalconError) -> Unit)?
    ) {
        val signedBody = buildSignedBody(mapOf("user_id" to targetUserId.toString()))
        falconApi.unfollow(targetUserId, signedBody)
            .enqueue(CallbackAdapter(
                success,
                onError,
                userId,
                reporter
            ))
    }

    fun getReelsMedia(
        ids: List<String>,
        success: (Response<ReelsMediaFeedResponseRootObject>) -> Unit,
        onError: ((FalconError) -> Unit)?
    ) {
        // Each id is wrapped in double quotes, and List.toString then joins them with ", " inside
        // square brackets. For example, ids "1" and "2" become the text ["1", "2"], and an empty
        // list becomes [].
        val formattedIds = ids.map { "\"$it\"" }
        // The bracketed text travels as a single string argument, with the csrftoken read at call
        // time.
        falconApi.reelsMedia(formattedIds.toString(), getCsrfToken())
            .enqueue(CallbackAdapter(
                success,
                onError,
                userId,
                reporter
            ))
    }
}
