/*
 * Catalogue of user lists, each with a numeric id, a FalconListType group, a header, a description
 * text and a plural resource for its count line. Arguments that are left out default to 0, so
 * entries with header 0 or without a plural have nothing for those slots. getLiveCountData turns a
 * constant into a UserListFilterModel and asks the user DAO for an observable count matching it.
 */
package fma.app.enums

import androidx.lifecycle.LiveData
import app.falcon.App
import fma.app.R
import fma.app.models.UserListFilterModel
import fma.appdata.room.dao.getUserCount

enum class FalconListItem(val value: Int, val falconListType: FalconListType,  val textHeader: Int = 0,  val text: Int = 0
                          ,val textAccountType: Int = 0){
    /**
     * value is an id kept apart from declaration order, e.g. SECRET_VIEWERS has ordinal 0 but
     * value 22, so stored codes must be read through value, not ordinal.
     */
    SECRET_VIEWERS(22, FalconListType.SECRETS, R.string.secret_viewers, R.string.secret_view_exp, R.plurals.number_secret_viewers),
    SECRET_LIKERS(23, FalconListType.SECRETS, R.string.secret_likers, R.string.secret_like_exp, R.plurals.number_secret_likers),
    SECRET_COMMENTERS(24, FalconListType.SECRETS, R.string.secret_commenters, R.string.secret_comment_exp, R.plurals.number_secret_commenters),
    MOST_LIKERS(1, FalconListType.LIKERS, 0,  R.string.most_likers,R.plurals.number_likers),
    /**
     * The NON_FOLLOWER and NON_FOLLOWING variants here and below omit textAccountType, so it is 0
     * for them.
     */
    NON_FOLLOWER_LIKERS(2, FalconListType.LIKERS, 0, R.string.non_follower_likers),
    LEAST_LIKERS(3, FalconListType.LIKERS, 0,  R.string.least_likers,R.plurals.number_likers),
    NON_FOLLOWING_LIKERS(4, FalconListType.LIKERS, 0, R.string.non_following_likers),
    MOST_COMMENTERS(5, FalconListType.COMMENTERS, 0,  R.string.most_commenters,R.plurals.number_commenters),
    NON_FOLLOWER_COMMENTERS(6, FalconListType.COMMENTERS, 0, R.string.non_follower_commenters),
    LEAST_COMMENTERS(7, FalconListType.COMMENTERS, 0,  R.string.least_commenters,R.plurals.number_commenters),
    NON_FOLLOWING_COMMENTERS(8, FalconListType.COMMENTERS, 0, R.string.non_following_commenters),
    MOST_VIEWERS(9, FalconListType.STORY_VIEWERS, 0,  R.string.most_viewers,R.plurals.number_viewers),
    NON_FOLLOWER_VIEWERS(10, FalconListType.STORY_VIEWERS, 0,  R.string.non_follower_viewers),
    LEAST_VIEWERS(11, FalconListType.STORY_VIEWERS, 0,  R.string.least_viewers,R.plurals.number_viewers),
    NON_FOLLOWING_VIEWERS(12, FalconListType.STORY_VIEWERS, 0,  R.string.non_following_viewers),
    /**
     * RELATIONSHIPS and GHOSTS entries set both a header and a description; the four GHOSTS
     * entries share one description string.
     */
    UNFOLLOWERS(13, FalconListType.RELATIONSHIPS, R.string.unfollowers, R.string.unfollowers_exp, R.plurals.number_unf),
    MUTUAL(14, FalconListType.RELATIONSHIPS, R.string.friends,  R.string.friends_exp, R.plurals.number_friends),
    FANS(15, FalconListType.RELATIONSHIPS, R.string.fans,  R.string.fans_exp, R.plurals.number_fans),
    GHOST_FOLLOWERS(18, FalconListType.GHOSTS, R.string.ghost_followers, R.string.ghost_exp, R.plurals.number_ghost_followers),
    GHOST_FOLLOWINGS(19, FalconListType.GHOSTS, R.string.ghost_followings, R.string.ghost_exp, R.plurals.number_ghost_followings),
    GHOST_COMMENTERS(20, FalconListType.GHOSTS, R.string.ghost_commenters, R.string.ghost_exp, R.plurals.number_ghost_comments),
    GHOST_VIEWERS(21, FalconListType.GHOSTS, R.string.ghost_viewers, R.string.ghost_exp, R.plurals.number_ghost_viewers),
    /**
     * These two have a header and plural but description 0.
     */
    FOLLOWERS(25, FalconListType.RELATIONSHIPS_GENERAL, R.string.followers, 0, R.plurals.number_followers),
    FOLLOWINGS(26, FalconListType.RELATIONSHIPS_GENERAL, R.string.followings, 0, R.plurals.number_followings),

    /**
     * The FUSER_PROFILE entries have header 0 and reuse the plurals of the matching general lists,
     * e.g. F_UNFOLLOWER shares number_unf with UNFOLLOWERS.
     */
    F_UNFOLLOWER(27, FalconListType.FUSER_PROFILE, 0, R.string.f_not_following,R.plurals.number_unf),
    F_FANS(28, FalconListType.FUSER_PROFILE, 0, R.string.f_not_following_back, R.plurals.number_fans),
    F_FRIENDS(29, FalconListType.FUSER_PROFILE, 0, R.string.f_not_follow_ea, R.plurals.number_friends),

    F_MOST_LIKERS(30, FalconListType.FUSER_PROFILE, 0,  R.string.f_like_most,R.plurals.number_likers),
    F_LEAST_LIKERS(31, FalconListType.FUSER_PROFILE, 0,  R.string.f_like_least,R.plurals.number_likers),
    F_NON_FOLLOWING_LIKERS(32, FalconListType.FUSER_PROFILE, 0, R.string.f_like_not_follow),
    F_NON_FOLLOWER_LIKERS(33, FalconListType.FUSER_PROFILE, 0, R.string.f_like_not_following),

    F_MOST_COMMENTS(34, FalconListType.FUSER_PROFILE, 0, R.string.f_comment_most,R.plurals.number_commenters),
    F_LEAST_COMMENTS(35, FalconListType.FUSER_PROFILE, 0, R.string.f_comment_least,R.plurals.number_commenters),
    F_NON_FOLLOWING_COMMENTERS(36, FalconListType.FUSER_PROFILE, 0, R.string.f_comment_not_follow),
    F_NON_FOLLOWER_COMMENTERS(37, FalconListType.FUSER_PROFILE, 0, R.string.f_comment_not_following),

    /**
     * NEVER_VIEWERS entries take their count wording from the source list, such as
     * number_followers or number_likers.
     */
    N_VIEWERS_FOLLOWER(38, FalconListType.NEVER_VIEWERS, 0, R.string.n_viewers_follower,R.plurals.number_followers),
    N_VIEWERS_FOLLOWING(39, FalconListType.NEVER_VIEWERS, 0, R.string.n_viewers_following,R.plurals.number_followings),
    N_VIEWERS_LIKER(40, FalconListType.NEVER_VIEWERS, 0, R.string.n_viewers_liker,R.plurals.number_likers),
    N_VIEWERS_COMMENT(41, FalconListType.NEVER_VIEWERS, 0, R.string.n_viewers_comment,R.plurals.number_commenters);

    /**
     * Both pks go into the filter together with this constant; appUserPk defaults to the current
     * user and mainUserPk to 0.
     */
    fun getLiveCountData(appUserPk: Long = App.instance.dataRepository.appContextSpData.currentUser, mainUserPk: Long = 0): LiveData<Int> {
        val dao = App.instance.database.baseFalconUserDao();
        return dao.getUserCount(UserListFilterModel.getFromFalconListItem(this, appUserPk, mainUserPk));

    }
}
