/*
 * Flattens nested member lists, drops members whose key from getMemberKey was already seen,
 * converts the rest with toUserData and writes them to the Room database in batches. saveUsers
 * merges the lists and hands them to saveUsersCore, which buffers converted users and flushes them
 * through insertToDb whenever the buffer grows past updateDBPageSize. It then flushes whatever
 * remains. Implementers supply only the key and conversion functions.
 */
package fma.app.works.refreshers.core

import app.falcon.App
import fma.appdata.room.tables.BaseFalconUserData
import fma.appdata.room.tables.falconusers.BaseFalconFUserData
import kotlinx.coroutines.coroutineScope

interface FalconSaverInterface<MEMLIST> {

    fun getMemberKey(item: MEMLIST): String
    fun toUserData(item: MEMLIST): BaseFalconUserData

    private suspend fun insertToDb(users: List<BaseFalconUserData>) = coroutineScope {

        // The whole batch goes to the DAO matching the first element's type, and an empty list
        // goes to baseFalconUserDao.
        if (users.isNotEmpty() && users[0] is BaseFalconFUserData)
            App.instance.database.baseFalconFUserDao().insertUsers(users as List<BaseFalconFUserData>)
        else
            App.instance.database.baseFalconUserDao().insertUsers(users)
    }

    suspend fun saveUsers(lists: List<List<MEMLIST>>, updateDBPageSize: Int) = coroutineScope {
        val userPks = mutableListOf<String>()
        val users = mutableListOf<BaseFalconUserData>()
        val members = mutableListOf<MEMLIST>()
        for (memberList in lists) {
            members.addAll(memberList)
        }
        saveUsersCore(userPks, users, members, updateDBPageSize)

    }

    // Writes unique users to the database in batches once the buffer exceeds updateDBPageSize
    private suspend fun saveUsersCore(userPks: MutableList<String>, users: MutableList<BaseFalconUserData>, members: List<MEMLIST>, updateDBPageSize: Int) = coroutineScope {
        for (member in members) {
            // The first member seen with a key wins, and later members with that key are skipped.
            if (!userPks.contains(getMemberKey(member))) {
                userPks.add(getMemberKey(member))

                users.add(toUserData(member))
                // The check is strict, so with updateDBPageSize 100 each flushed batch holds 101
                // users.
                if (users.size > updateDBPageSize) {
                    insertToDb(users)
                    users.clear()
                }
            }
        }
        // Writes the leftover users below the threshold, which may be an empty list.
        insertToDb(users)
        users.clear()
    }


}
