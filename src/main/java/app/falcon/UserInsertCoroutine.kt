package app.falcon

internal class UserInsertCoroutine(private val addToDbUserData: List<@JvmSuppressWildcards Any>?) {
    suspend operator fun invoke() {
        // A null list goes to the DAO as it is; nothing here filters it.
        App.getInstance().database.baseFalconUserDao().insertUsers(addToDbUserData)
    }
}
