package app.falcon

import fma.appdata.room.tables.BaseFalconUserData

internal class UserInsertCoroutine(private val addToDbUserData: List<BaseFalconUserData>) {
    suspend operator fun invoke() {
        // The whole list goes to the DAO as it is; nothing here filters it.
        App.instance.database.baseFalconUserDao().insertUsers(addToDbUserData)
    }
}
