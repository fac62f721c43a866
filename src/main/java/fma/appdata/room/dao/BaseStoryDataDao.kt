/*
 * Room DAO for writing and removing BaseFalconStoryData rows in bulk, from arrays or lists; it
 * reads nothing back.
 */
package fma.appdata.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy

import fma.appdata.room.tables.BaseFalconStoryData

@Dao
interface BaseStoryDataDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStoryDataList(storyDataArray: Array<BaseFalconStoryData>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStoryDataList(storyDataList: List<BaseFalconStoryData>)

    /**
     * Room matches rows by primary key; elements with no stored match change nothing.
     */
    @Delete
    suspend fun deleteStoryData(storyData: Array<BaseFalconStoryData>)
}
