package app.falcon

import kotlinx.coroutines.CoroutineScope

internal class UserInsertJob(private val addToDbUserData: List<BaseFalconUser>) : suspend CoroutineScope.() -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val dao = App.instance.database.baseFalconUserDao()
        // Inserts every user in the list with a single DAO call.
        dao.insertUsers(addToDbUserData)
    }
}
