/*
 * Keeps the app-wide state for the signed-in accounts. A Room query of stored accounts is observed
 * forever and mirrored into appUsersLive. Each emission picks the current user, persists its pk
 * through appContextSpData.cache(), and compares the new list with the previous one to find added
 * or removed accounts. Accounts that appear in a larger list are pushed one at a time through
 * addedUsersLive, whose observer enqueues their refresh work. Callers change accounts through the
 * suspend DAO wrappers and selectUser, and the list changes only come back through the query
 * observer.
 */
package fma.accounts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.android.billingclient.api.SkuDetails
import app.falcon.App
import fma.app.R
import fma.app.firestore.documents.UserInfoMapper
import fma.app.firestore.sync.AppContextUpdater
import fma.app.firestore.sync.UserDataSync
import fma.app.notification.NotificationHelper
import fma.app.util.FirebaseConfigParam
import fma.app.works.launcher.RefreshWorkLauncher
import fma.app.works.refreshers.core.ArchivedStoryRefreshInfo
import fma.app.works.refreshers.core.CommentersRefreshInfo
import fma.app.works.refreshers.core.LikerRefreshInfo
import fma.app.works.refreshers.core.ListRefreshInfo
import fma.app.works.refreshers.core.PostListRefreshInfo
import fma.app.works.refreshers.core.StoryViewerRefreshInfo
import fma.appdata.room.dao.LogsRMDao
import fma.appdata.room.tables.LogsRM
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.sharedpref.AppDataSharedPrefManager
import fma.appdata.sharedpref.models.AppContextSPData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.math.abs

object UserSession {
    val appContextSpData: AppContextSPData = AppDataSharedPrefManager.getAppContextSPData()
    val appUsersLive = MutableLiveData<List<AppUsers>>()
    val currentUserLive = MutableLiveData<AppUsers?>()
    val loggedInLive = MutableLiveData<Boolean?>()
    /**
     * Carries one newly added account at a time. It is set only from activateAddedUsers and read
     * only by UserActivatedObserver.
     */
    private val addedUsersLive = MutableLiveData<AppUsers>()

    // users that got logged out
    val loggedOutPksLive: LiveData<List<Long>> = App.instance.database.logsRMDao().getLoggedOutPksLive()

    /**
     * Each refresher map starts as an empty map in init, so readers can use the value without a
     * null check. Nothing in this object adds entries.
     */
    val listRefreshers = MutableLiveData<MutableMap<Long, MutableLiveData<ListRefreshInfo>>>()
    val postListRefreshers = MutableLiveData<MutableMap<Long, MutableLiveData<PostListRefreshInfo>>>()
    val likerRefreshers = MutableLiveData<MutableMap<Long, MutableLiveData<LikerRefreshInfo>>>()
    val commentersRefreshers = MutableLiveData<MutableMap<Long, MutableLiveData<CommentersRefreshInfo>>>()
    val archivedStoryRefreshers = MutableLiveData<MutableMap<Long, MutableLiveData<ArchivedStoryRefreshInfo>>>()
    val storyViewerRefreshers = MutableLiveData<MutableMap<Long, MutableLiveData<StoryViewerRefreshInfo>>>()

    val purchasesLive = MutableLiveData<MutableMap<String, SkuDetails>>()
    val pendingPurchasesLive = MutableLiveData<MutableMap<String, SkuDetails>>()
    // Whether a subscription is owned: the pro status every pro gate observes. Billing posts it;
    // it starts false (unpaid).
    val purchaseFlagLive = MutableLiveData<Boolean>()

    // Set to true once, when the first list of accounts is loaded and the current user chosen;
    // the splash waits for it before routing.
    val readyState = MutableLiveData<Boolean>()

    /**
     * Loaded from the stored current user in init and overwritten by selectUser. The comparison in
     * selectUser reads currentUserPk1, not this field.
     */
    private var currentUserPk : Long = 0L

    /**
     * The previous emission of the users query. It is null until the first onChanged runs, so the
     * first emission skips the added/removed comparison in onUsersUpdated.
     */
    private var cachedUsers: List<AppUsers>? = null

    /**
     * The LiveData values are seeded before the observers are attached, so anything reading them
     * in the meantime sees empty maps and false instead of null.
     */
    init {
        purchaseFlagLive.value = false
        purchasesLive.value = mutableMapOf()
        pendingPurchasesLive.value = mutableMapOf()

        listRefreshers.value = mutableMapOf()
        postListRefreshers.value = mutableMapOf()
        likerRefreshers.value = mutableMapOf()
        commentersRefreshers.value = mutableMapOf()
        archivedStoryRefreshers.value = mutableMapOf()
        storyViewerRefreshers.value = mutableMapOf()

        currentUserPk = AppDataSharedPrefManager.getAppContextSPData().currentUser

        cachedUsers = null
        // Neither observer is ever removed, so both stay attached for the life of the singleton.
        // readyState stays unset until this query first emits.
        App.instance.database.appUserDao().getAppUsers().observeForever(UsersChangedObserver)
        addedUsersLive.observeForever(UserActivatedObserver)
    }

    private object UsersChangedObserver : Observer<List<AppUsers>> {
        override fun onChanged(users: List<AppUsers>) {
            appUsersLive.value = users
            if (users.isEmpty()) {
                clearCurrentUser()
            } else {
                selectCurrentUser(users)
            }

            // cachedUsers is replaced only after the comparison, so onUsersUpdated still sees the
            // list from the previous emission.
            onUsersUpdated(users, cachedUsers)
            cachedUsers = users
            if (readyState.value != true) {
                readyState.value = true
            }
        }
    }

    private object UserActivatedObserver : Observer<AppUsers> {
        override fun onChanged(users: AppUsers) {
            // Runs synchronously for each setValue in activateAddedUsers. The post list call
            // passes the same remote config value for all three counts.
            RefreshWorkLauncher.enqueueFollowList(users.pk, true, true)

            RefreshWorkLauncher.enqueuePostList(
                users.pk, false, false, FirebaseConfigParam.AppUserPostCountParam.value,
                FirebaseConfigParam.AppUserPostCountParam.value, FirebaseConfigParam.AppUserPostCountParam.value
            )


            RefreshWorkLauncher.enqueueArchivedStory(users.pk, false, false, false);
            RefreshWorkLauncher.enqueueStoryViewers(users.pk, false, false);
        }
    }

    /**
     * Callers pass a non-empty list, because users.get(0) would throw on an empty one.
     * loggedInLive becomes true only when the stored pk is found. For example, with a stored pk of
     * 7 and users [3, 5], pk 3 is stored and published.
     */
    private fun selectCurrentUser(users: List<AppUsers>) {
        if (appContextSpData.currentUser != 0L) {
            var userFound: Boolean = false
            for (user in users) {
                if (user.pk == appContextSpData.currentUser) {
                    userFound = true
                    loggedInLive.value = true
                    currentUserLive.value = user
                    break
                }
            }
            if (!userFound) {
                appContextSpData.currentUser = (users.get(0).pk)
                appContextSpData.cache()
                currentUserLive.value = users.get(0)
            }
        } else {
            appContextSpData.currentUser = (users.get(0).pk)
            appContextSpData.cache()
            currentUserLive.value = users.get(0)
        }
    }

    private fun onUsersUpdated(newUsers: List<AppUsers>, oldUsers: List<AppUsers>?) {
        // Example: old [1, 2] and new [1, 2, 3] makes 3 current and activates it. Old [1, 2] and
        // new [1] only reports [1]. Lists of equal size, and the first emission (old null), do
        // nothing here.
        if (oldUsers != null && oldUsers.size != newUsers.size) {
            // a user was added: the newest one becomes the current user
            if (newUsers.size > oldUsers.size) {
                // Runs after selectCurrentUser, so it overrides the user chosen there: the stored
                // pk and currentUserLive both move to the last element of the emitted list.
                appContextSpData.currentUser = (newUsers.get(newUsers.size - 1).pk)
                appContextSpData.cache()
                currentUserLive.value = newUsers.get(newUsers.size - 1)

                activateAddedUsers(newUsers, oldUsers);
            }

            AppContextUpdater.updateSignedInUsers(this.toPkList(newUsers))
        }
    }

    /**
     * Compares by pk with a nested scan, so the order of the new list is kept. For example, old
     * [1, 2] and new [2, 4, 1] gives [4].
     */
    private fun activateAddedUsers(newUsers: List<AppUsers>, oldUsers: List<AppUsers>) {
        val addedUsers: MutableList<AppUsers> = mutableListOf<AppUsers>();

        // collect the users that are only present in the new list
        for (newUser in newUsers) {
            var contain = false
            for (oldUser in oldUsers) {
                if (oldUser.pk == newUser.pk) {
                    contain = true
                    break
                }
            }
            if (!contain) {
                addedUsers.add(newUser)
            }
        }

        for (addedUser in addedUsers) {
            UserDataSync.syncUser(addedUser.pk, UserInfoMapper.toUserInfo(addedUser))
            // setValue delivers to the observeForever observer before returning, so each account's
            // work is enqueued before the next one is set. setValue must be called on the main
            // thread.
            addedUsersLive.value = addedUser
        }
    }

    /**
     * The stored pk is written only when it is non-zero, but loggedInLive is always set to false.
     */
    private fun clearCurrentUser() {
        if (appContextSpData.currentUser != 0L) {
            appContextSpData.currentUser = (0L)
            appContextSpData.cache()
            currentUserLive.value = null
        }
        loggedInLive.value = false
    }

    /**
     * appUsersLive is not changed here. It updates only when the observed getAppUsers() source
     * emits.
     */
    suspend fun insertUsers(vararg user: AppUsers) {
        App.instance.database.appUserDao().insertUsers(*user)
    }

    suspend fun deleteUser(pk: Long) {
        App.instance.database.appUserDao().deleteUsers(AppUsers(pk));
    }

    /**
     * Needs appUsersLive to already hold a list, because of the !!. An unknown pk falls back to
     * the first user through selectCurrentUser.
     */
    fun selectUser(pk: Long) {
        // Compares against the current user's pk, which the other paths also set.
        if (currentUserPk1 != pk) {
            currentUserPk = pk;
            appContextSpData.currentUser = (pk)
            appContextSpData.cache()
            selectCurrentUser(appUsersLive.value!!)
        }
    }

    fun onUserLoggedOut(pk: Long) {
        GlobalScope.launch {
            val logsRMDao: LogsRMDao = App.instance.database.logsRMDao();

            // An existing logged-out log for this pk makes repeat calls return without inserting a
            // log or showing a notification.
            if (logsRMDao.getLoggedOutLog(pk) != null) {
                return@launch
            }

            val logsRM = LogsRM.loggedOutLog(pk)
            App.instance.database.logsRMDao().insertData(logsRM)

            // Reading appUsersLive and showing the notification are moved to the main thread. The
            // database work above runs in the coroutine.
            App.instance.executors.mainThreadExecutor.execute(Runnable {
                val title = App.instance.getString(R.string.user_logged_out_title)
                var username : String? = null
                for (u in appUsersLive.value.orEmpty()) {
                    if (u.pk == pk) {
                        username = u.username
                        break
                    }
                }
                if (username.isNullOrEmpty()) {
                    username = ""
                }
                val content: String = App.instance.getString(R.string.user_logged_out_content, username)

                // The notification id comes from the pk. For example, pk 5 has hashCode 5, which
                // gives id 5, so a given pk always maps to the same id.
                NotificationHelper.showNotification(abs(pk.hashCode()), R.drawable.notification_alert, title, content)
            })
        }
    }

    /**
     * Returns null when the account is not in the list, and also before the first list arrives.
     */
    fun findUser(pk: Long): AppUsers? {
        for (user in appUsersLive.value.orEmpty()) {
            if (user.pk == pk) {
                return user;
            }
        }
        return null
    }

    val userPks: List<Long>
        get() = this.toPkList(appUsersLive.value)

    fun toPkList(users: List<AppUsers>?): List<Long> {
        // A null or empty list gives an empty list. Otherwise the pks come back in list order.
        return if (users == null || users.isEmpty()) listOf() else users.map { it.pk }
    }

    /**
     * Prefers the published current user's pk. When no user is published it falls back to the
     * stored pk, which is 0 after clearCurrentUser.
     */
    val currentUserPk1: Long
        get() {
            val currentUser = UserSession.currentUserLive.value
            return currentUser?.pk ?: appContextSpData.currentUser
        }
}
