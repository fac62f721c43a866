/*
 * Coroutine body that inserts the captured user rows in a single DAO call on the App instance's
 * database.
 */
package app.falcon

import fma.appdata.room.tables.BaseFalconUserData
import kotlinx.coroutines.CoroutineScope

internal class UserInsertJob(private val addToDbUserData: List<BaseFalconUserData>) : suspend CoroutineScope.() -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val dao = App.instance.database.baseFalconUserDao()
        dao.insertUsers(addToDbUserData)
    }
}
