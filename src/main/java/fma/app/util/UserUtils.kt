package fma.app.util

import androidx.annotation.WorkerThread
import app.falcon.App
import fma.appdata.room.tables.appuser.AppUsers
import app.falcon.callUserInfoUpdateRoom
import kotlinx.coroutines.runBlocking

object UserUtils {

    @JvmStatic
    fun runAfterCheckingUsers(runnable: Runnable) {
        // runBlocking on a new thread makes the runnable wait until checkAllUsers has finished.
        // The runnable therefore runs off the main thread.
        Thread {
            runBlocking {
                checkAllUsers()
                runnable.run()
            }
        }.start()
    }

    @WorkerThread
    suspend fun checkAllUsers() {
        val invalidUserPkList = mutableListOf<Long>()
        val updateUserInfo: Boolean = "Y" == AppConfig.getUpdateUserInfoFlag()
        // The value is read once. If it is null, nothing is checked or deleted.
        val appUserList: List<AppUsers>? = App.instance.dataRepository.appUsersLive.value
        appUserList?.forEach { appUser ->
            val isOkUser: Boolean = appUser.checkConsistent()
            // Refresh inconsistent users, or every user when a refresh is forced
            if (!isOkUser || updateUserInfo) {
                var appUsers: AppUsers? = null
                try {
                    val userPk: Long = appUser.pk
                    val userInfoResponse = App.instance.falconApiController.forUser(userPk)
                    appUsers = userInfoResponse.callUserInfoUpdateRoom()
                } catch (t: Throwable) {
                    // A failed request leaves the user as it is until the next check.
                    return@forEach
                }
                // A missing or still inconsistent refresh marks the user as invalid.
                if (appUsers == null || !appUsers.checkConsistent()) {
                    invalidUserPkList.add(appUser.pk)
                }
            }
        }
        // Deletions happen only after every user has been checked.
        invalidUserPkList.forEach { appUserPk -> App.instance.dataRepository.deleteUser(appUserPk) }
    }

}
