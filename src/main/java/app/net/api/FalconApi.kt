/*
 * Declares the Retrofit endpoints for user profiles, followers, search, feeds, stories, comments
 * and friendship actions, with paths relative to the base URL of the Retrofit instance that builds
 * this interface. Each method only builds a Call, and nothing is sent until the caller runs
 * execute or enqueue on it. Paged lists take a max_id cursor that is null for the first page, and
 * Retrofit leaves null query values out of the URL. Form endpoints send their fields url-encoded,
 * while the friendship actions post a prebuilt signed body string.
 */
package app.net.api

import java.util.UUID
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
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface FalconApi {
    @GET("v1/users/{pk}/info/")
    fun userInfo(@Path("pk") id: Long): Call<UserInfoContainerFalconOutput>

    @GET("v1/media/{id}/likers/")
    fun mediaLikers(@Path("id") mediaId: String): Call<SearchUserContainer>

    @GET("v1/friendships/{pk}/followers/")
    fun followers(@Path("pk") id: Long, @Query("rank_token") uuid: String, @Query("max_id") maxId: String?): Call<FollowersFalconOutput>

    @GET("v1/friendships/{pk}/following/")
    fun following(@Path("pk") id: Long, @Query("rank_token") uuid: String, @Query("max_id") maxId: String?): Call<FollowersFalconOutput>

    @GET("v1/fbsearch/recent_searches/")
    fun recentSearches(): Call<RecentSearchUserContainer>

    /**
     * Leaving count out sends 30, because Kotlin fills in the default when the method is called.
     */
    @GET("v1/users/search/")
    fun searchUsers(@Query("query") query: String, @Query("rank_token") uuid: String, @Query("count") count: Int = 30): Call<SearchUserContainer>

    @GET("v1/feed/user/{pk}/")
    fun userFeed(@Path("pk") id: Long, @Query("rank_token") uuid: String, @Query("max_id") maxId: String?, @Query("ranked_content") rankedContent: Boolean = true): Call<TagFeedOutput>

    @GET("v1/feed/user/{id}/story")
    fun userStory(@Path("id") id: Long): Call<UserStoryFeedOutput>

    @GET("v1/media/{mediaId}/info/")
    fun mediaInfo(@Path("mediaId") mediaId: String): Call<TagFeedOutput>

    /**
     * Comments page the same way as followers, with a null nextId for the first page.
     */
    @GET("v1/media/{id}/comments/")
    fun mediaComments(@Path("id") mediaId: String, @Query("max_id") nextId: String?): Call<FalconCommentersContainer>

    @FormUrlEncoded
    @POST("v1/feed/reels_media/")
    fun reelsMedia(@Field("user_ids") userIds: String, @Field("_csrtoken") csrftoken: String, @Field("_uuid") uuid: String = UUID.randomUUID().toString(), @Field("source") source: String = "feed_timeline"): Call<ReelsMediaFeedResponseRootObject>

    @FormUrlEncoded
    @POST("v1/feed/reels_tray/")
    fun reelsTray(@Field("_csrtoken") csrftoken: String, @Field("_uuid") uuid: String = UUID.randomUUID().toString(), @Field("reason") reason: String = "cold_start"): Call<ReelsTrayFeedResponseRootObject>

    @POST("v1/friendships/create/{id}/")
    fun follow(@Path("id") userId: Long, @Body signedBody: String): Call<FalconFollowUnfollowOutput>

    @POST("v1/friendships/destroy/{id}/")
    fun unfollow(@Path("id") userId: Long, @Body signedBody: String): Call<FalconFollowUnfollowOutput>

    @POST("v1/friendships/block/{id}/")
    fun block(@Path("id") userId: Long, @Body signedBody: String): Call<FalconFriendshipStatusOutput>

    @POST("v1/friendships/unblock/{id}/")
    fun unblock(@Path("id") userId: Long, @Body signedBody: String): Call<FalconFriendshipStatusOutput>

    @GET("v1/friendships/show/{id}/")
    fun friendshipStatus(@Path("id") userId: Long): Call<FalconFriendshipStatusOutput>

    /**
     * edit=true is part of the fixed path, so it is always sent, and the response is read as an
     * untyped map.
     */
    @GET("v1/accounts/current_user/?edit=true")
    fun currentUserEdit(): Call<Map<String, Any>>

    @GET("v1/archive/reel/day_shells/")
    fun archivedStories(@Query("include_suggested_highlights") includeHighlights: Boolean = false, @Query("is_in_archive_home") isInArchiveHome: Boolean = true, @Query("include_cover") includeCover: Int = 0): Call<ArchivedItemsRootObject>
    
    @GET("v1/media/{storyPk}/list_reel_media_viewer/")
    fun listStoryViewers(@Path("storyPk") storyId: String, @Query("max_id") nextId: String?): Call<StoryViewersRootObject>

}
