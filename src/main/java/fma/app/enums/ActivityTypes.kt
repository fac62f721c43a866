/*
 * Activity kinds, each keyed by a string code. Each carries flags for the home page and main
 * display, plus header, second header and explanation string resources. proNeeded defaults to true
 * and no constant overrides it. UNVIEWED_BY passes only its code, so its flags are false and its
 * three resources are 0. getLiveCountData exposes an observable count of new activities of this
 * kind.
 */
package fma.app.enums

import androidx.lifecycle.LiveData
import app.falcon.App
import fma.app.R
import fma.appdata.room.dao.getNewActivityCount

enum class ActivityTypes constructor(val value: String, val showInHomePage: Boolean = false,  val showMain: Boolean = false
                                    , val textHeader: Int = 0, val textHeader2: Int = 0, val textExplanation: Int = 0, val proNeeded: Boolean = true){
    PROFILE_VIEWERS("1", true, true, R.string.profile_viewers, R.string.profile_viewers_exp, R.string.profile_viewers_text),
    BLOCKED_BY("2", true, true, R.string.blockers, R.string.blockers_exp, R.string.blockers_text),
    UNFOLLOWED_BY("3", true, true, R.string.new_unfollows, R.string.new_unfollows_exp, R.string.new_unfollows_text),
    VIEWED_BY("11", true, true, R.string.viewed_by, R.string.viewed_by_exp, R.string.viewed_by_text),
    LIKED_BY("8", true, false, R.string.liked_by, R.string.liked_by_exp, R.string.liked_by_text),
    UNLIKED_BY("7", true, false, R.string.unliked_by, R.string.unliked_by_exp, R.string.unliked_by_text),
    COMMENTED_BY("10", true, false, R.string.commented_by, R.string.commented_by_exp, R.string.commented_by_text),
    UNCOMMENTED_BY("9", true, false, R.string.uncommented_by, R.string.uncommented_by_exp, R.string.uncommented_by_text),
    FOLLOWED_BY("4", true, false, R.string.new_followed_by, R.string.new_followed_by_exp, R.string.new_followed_by_text),
    FOLLOWED("5", false, false, R.string.followed, R.string.new_follow_exp, R.string.new_follow_text),
    UNFOLLOWED("6", false, false, R.string.unfollowed, R.string.new_unfollow_exp, R.string.new_unfollow_text),
    UNVIEWED_BY("12");

    /**
     * Defaults to the current user stored in the app's data repository, and passes this constant
     * to the DAO's getNewActivityCount with the user pk.
     */
    fun getLiveCountData(userPk: Long = App.instance.dataRepository.appContextSpData.currentUser): LiveData<Int> {
        val dao = App.instance.database.activitiesAUDao();
        return dao.getNewActivityCount(userPk, this);
    }
}
