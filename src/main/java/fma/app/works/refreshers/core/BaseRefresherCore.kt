package fma.app.works.refreshers.core

import androidx.lifecycle.MutableLiveData

import app.falcon.App
import fma.app.util.MediaUtils
import fma.appdata.room.tables.appuser.ActivitiesAU
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.room.tables.falconusers.FalconUsers
import fma.appdata.room.tables.trackers.ActivitiesTU

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

import retro.falconapi.errors.FalconError
import retro.falconapi.errors.RequestLimitError
import retro.falconapi.models.output.BaseFalconOutput

import retrofit2.Response

import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * BaseRefresherCore
 * - Base class for list refreshers.
 * - Handles pagination per tag, merging of paged members with the local DB, retries and LiveData emits.
 */
abstract class BaseRefresherCore<REFR : RefreshTask, MEMLIST, PAGINGOUTPUT : BaseFalconOutput, DB>(
    val userId: Long,
    internal val targetUserId: Long?,
    private val isViewerField: Boolean,
    private val dbClazz: Class<DB> // exact class of DB type
) {
    /* ---- Request control ---- */
    private var requestLimitExceededCount = 0
    private var otherErrorsCount = 0
    private var _isFailed = false
    private var _isSuccessfull = false
    internal lateinit var appUser: AppUsers
    internal lateinit var fUser: FalconUsers
    internal lateinit var refreshInfo: REFR
    internal var pagingDateChecker: CoroutineContext? = null
    var isUsingTrackers = false
    var lastProfileId: Long = 0L
    /* ---- Emission / state ---- */
    val refreshLiveData = MutableLiveData<REFR>()
    internal val tagValues: MutableMap<String, String?> = mutableMapOf()
    internal val memoryMap: MutableMap<String, List<MEMLIST>> = mutableMapOf()
    internal val pagingCompletedMap: MutableMap<String, Boolean> = mutableMapOf()
    internal val dbUpdateMap: MutableMap<String, Boolean> = mutableMapOf()
    internal val pendingActivityList: MutableList<ActivitiesAU> = mutableListOf()
    internal val pendingDeferreds: MutableList<Job> = mutableListOf()
    /* ---- Config ---- */
    private val REQUEST_LIMIT_RETRIES: Int = 5
    private val DB_CHUNK_SIZE: Int = 5000
    private val RETRY_DELAY_MS: Long = 2000L
    private val MAX_DB_BATCH_SIZE: Int = 20000
    private val OTHER_ERRORS_RETRIES: Int = 5
    /* ---- Small helpers ---- */
    internal val pendingRequests = AtomicInteger(0)
    private val doneCounter = AtomicInteger(0)
    protected val startTime: Long = System.currentTimeMillis()
    // DB operations (implement in subclass)
    abstract suspend fun prepareTag(tag: String)
    abstract suspend fun finishTag(tag: String)
    abstract suspend fun pagingFromDb(lastItem: DB?, tag: String): List<DB>
    abstract suspend fun updateStoryFromItems(item: DB, tag: String): Boolean
    abstract suspend fun writeDbBatch(batch: List<DB>)
    abstract suspend fun deleteDbBatch(batch: List<DB>)
    abstract fun getDbKey(item: DB): String
    abstract fun getMemberKey(m: MEMLIST): String
    abstract suspend fun createDbItem(member: MEMLIST, tag: String, position: Int): DB
    abstract fun setPagingCompletedFor(tag: String, isDbProcess: Boolean = false)
    abstract val refreshLiveMap: MutableLiveData<MutableMap<Long, MutableLiveData<REFR>>>
    abstract fun refreshInfoFor(appUser: AppUsers): REFR
    abstract fun newRefreshInfo(): REFR
    abstract fun getTags(): List<String>
    /* basic helpers */
    open fun isSingleTag(): Boolean = false
    open val isLocalOnly: Boolean = false
    open fun shouldContinueRefresh(): Boolean = true
    open suspend fun finishRefresh() {
    }
    /**
     * Decides whether paging starts for a tag that has no saved paging token.
     */
    open suspend fun shouldStartPaging(tag: String): Boolean = true
    /**
     * Called when DB processing starts for a tag; emits the DB step once all tags finished paging.
     */
    open fun onDbProcessing(tag: String) {
        // The DB step is emitted only after every known tag has finished paging.
        if (!allPagingCompleted()) return
        refreshInfo.step = RefreshSteps.DB_PROCESS
        refreshLiveData.postValue(refreshInfo)
    }
    /**
     * Inserts remaining pending activities in batches.
     */
    @Suppress("UNCHECKED_CAST")
    internal suspend fun saveActivityList() {
        // Wait for all deferred
        if (pendingDeferreds.isNotEmpty()) {
            pendingDeferreds.joinAll()
        }
        if (pendingActivityList.isEmpty()) return
        // subList is a view of pendingActivityList, so clearing each 20000-item batch drains the
        // list in place. For example, 45000 pending rows are inserted as 20000 and 20000, then the
        // remaining 5000 go in below.
        while (pendingActivityList.size > MAX_DB_BATCH_SIZE) {
            val batch = pendingActivityList.subList(0, MAX_DB_BATCH_SIZE)
            if (isUsingTrackers) {
                // Because of erasure, the generic cast is unchecked at runtime, so tracker
                // refreshers must add only ActivitiesTU rows through addActivity.
                App.instance.database.trackersDao().insertTrackerActivities(batch as MutableList<ActivitiesTU>)
            } else {
                App.instance.database.activitiesAUDao().insertActivityList(batch)
            }
            batch.clear()
        }
        if (isUsingTrackers) {
            App.instance.database.trackersDao()
                .insertTrackerActivities(pendingActivityList as MutableList<ActivitiesTU>)
        } else {
            App.instance.database.activitiesAUDao().insertActivityList(pendingActivityList)
        }
        // Final cleanup
        pendingActivityList.clear()
    }
    /**
     * Marks a failure and ensures DB writes are flushed.
     */
    suspend fun markFailed() {
        _isFailed = true
        refreshInfo.ended = true
        refreshInfo.step = RefreshSteps.FAIL_LIST
        refreshLiveData.postValue(refreshInfo)
        // A blank tag: ProcessDataBaseAction still runs the merge of a local-only refresher and
        // flushes its activities; any other failed refresher stops there.
        processDataBase("")
    }

    /** Marks the refresh as succeeded. */
    fun markSucceeded() {
        _isSuccessfull = true
        refreshInfo.ended = true
        refreshInfo.step = RefreshSteps.ENDED_SUCCESS
        refreshLiveData.postValue(refreshInfo)
    }

    /** Have all tags finished paging. */
    fun allPagingCompleted(): Boolean = pagingCompletedMap.all { it.value }

    /** Has the DB been updated for the tag (single tag) or for all tags. */
    fun isDbUpdateComplete(tag: String): Boolean {
        if (isSingleTag()) return dbUpdateMap[tag] ?: false
        // Any false entry means not updated. An empty map counts as updated.
        return dbUpdateMap.values.firstOrNull { !it } == null
    }

    val isFailed: Boolean get() = _isFailed
    val isSucceeded: Boolean get() = _isSuccessfull

    protected val maxDbBatchSize: Int get() = MAX_DB_BATCH_SIZE
    protected val dbChunkSize: Int get() = DB_CHUNK_SIZE
    protected open fun getRetryDelay(): Long = RETRY_DELAY_MS
    protected open fun getRequestLimitRetries(): Int = REQUEST_LIMIT_RETRIES
    protected open fun getOtherErrorsRetries(): Int = OTHER_ERRORS_RETRIES
    /** GUID from saved user signature data. */
    val guid: String get() = appUser.signatureData.guid
    fun getTagValue(tag: String): String? = tagValues[tag]
    /**
     * This throws when the tag has no entry, since null cannot be cast to the non-null list type.
     */
    fun getMemberList(tag: String): MutableList<MEMLIST> = memoryMap[tag] as MutableList<MEMLIST>
    fun addActivity(activitiesAU: ActivitiesAU) {
        pendingActivityList.add(activitiesAU)
    }
    private fun putTagValue(tag: String, token: String) {
        tagValues[tag] = token
    }
    // Core pipeline
    /**
     * Entry point for pagination.
     * If paging must not start for the tag -> mark completed, update DB and return.
     * Otherwise request page and handle result/error.
     */
    internal suspend fun doPaging(tag: String) {
        try {
            if (_isFailed || _isSuccessfull) return
            // A blank or missing token means the tag has not started paging yet, so the subclass
            // decides. An existing token always continues.
            val canPage = if (tagValues[tag].isNullOrBlank()) shouldStartPaging(tag) else true
            if (!canPage) {
                pagingCompletedMap[tag] = true
                setPagingCompletedFor(tag, true)
                // A vetoed tag is not merged (preConditionFailed), so its stored rows stay as
                // they are.
                processDataBase(tag, true)
                return
            }
            // This bridges requestPage's callbacks to a suspend call. Exactly one of the two
            // callbacks must run, and only once, because a second resume throws.
            val out = suspendCoroutine<PAGINGOUTPUT> { cont ->
                requestPage(tag, ResumeWithResponse(cont, this@BaseRefresherCore, tag), ResumeWithError(cont))
            }
            pagingListResultBase(tag, out)
        } catch (err: FalconError) {
            pagingListErrorBase(tag, err)
        }
    }
    /**
     * On API success, either continue paging with new token or finish and write DB.
     */
    private suspend fun pagingListResultBase(tag: String, resp: PAGINGOUTPUT) {
        coroutineScope {
            if (_isFailed) return@coroutineScope
            val newToken = handlePageResponse(tag, resp)
            if (newToken != null) {
                putTagValue(tag, newToken)
                // Each further page nests another doPaging call, so the suspend chain deepens by
                // one level per page.
                doPaging(tag) // continue with next page
            } else {
                // No more pages
                pagingCompletedMap[tag] = true
                setPagingCompletedFor(tag)
                processDataBase(tag)
            }
        }
    }

    /**
     * On API error, retry after a delay; if retries are exhausted -> fail.
     */
    private suspend fun pagingListErrorBase(tag: String, error: FalconError) {
        coroutineScope {
            if (_isFailed) return@coroutineScope
            // Unauthorized or invalid session
            if (error.isLoginRequired()) {
                markFailed()
                return@coroutineScope
            }
            // Rate limit
            if (error is RequestLimitError) {
                // Retry counters are shared by all tags and never reset, so at most 5 rate-limit
                // retries happen per refresh. With the defaults that is up to 5 × 2000 ms = 10 s
                // of waiting before failing.
                if (requestLimitExceededCount < getRequestLimitRetries()) {
                    requestLimitExceededCount += 1
                    delay(getRetryDelay())
                    doPaging(tag)
                } else {
                    markFailed()
                }
                return@coroutineScope
            }
            // Other errors (network, etc.)
            if (otherErrorsCount < getOtherErrorsRetries()) {
                otherErrorsCount += 1
                delay(getRetryDelay())
                doPaging(tag)
            } else {
                markFailed()
            }
        }
    }
    /**
     * Runs the DB merge for a tag and flushes pending activities.
     */
    private suspend fun processDataBase(tag: String, dbUpdate: Boolean = false) {
        coroutineScope {
            with(ProcessDataBaseAction(this@BaseRefresherCore, tag, dbUpdate)) { run() }
        }
    }

    /**
     * Merges the paged members with the DB:
     * - DB rows confirmed by updateStoryFromItems are updated, the rest deleted.
     * - Members missing in DB are inserted.
     */
    internal suspend fun processWithDb(tag: String) {
        val dbChunk = ArrayList<String>()
        val incrementalChunk = ArrayList<String>()
        val newEntities = ArrayList<DB>()
        val toDelete = ArrayList<DB>()
        // DB-side scan
        scanWithCurrentDb(newEntities, toDelete, dbChunk, incrementalChunk, tag)
        // Memory-side scan (ensure all current items exist in DB)
        if (isSingleTag()) {
            val memberList = getMemberList(tag)
            scanWithMemoryNotInDb(newEntities, dbChunk, tag, memberList)
        } else {
            for ((t, list) in memoryMap) {
                scanWithMemoryNotInDb(newEntities, dbChunk, t, list)
            }
        }
        // Apply updates/inserts/deletes
        updateDb(newEntities)
        deleteDb(toDelete)
    }
    /**
     * Writes the rows in batches.
     */
    private suspend fun updateDb(list: MutableList<DB>) {
        // This uses the same in-place drain as saveActivityList. The final writeDbBatch below runs
        // even when the list is empty.
        while (list.size > MAX_DB_BATCH_SIZE) {
            val chunk = list.subList(0, MAX_DB_BATCH_SIZE)
            writeDbBatch(chunk)
            chunk.clear()
        }
        // The final writeDbBatch runs even when the list is empty, so subclasses must accept an
        // empty batch.
        writeDbBatch(list)
        list.clear()
    }
    /**
     * Deletes removed rows in batches.
     */
    private suspend fun deleteDb(list: MutableList<DB>) {
        while (list.size > MAX_DB_BATCH_SIZE) {
            val chunk = list.subList(0, MAX_DB_BATCH_SIZE)
            deleteDbBatch(chunk)
            chunk.clear()
        }
        deleteDbBatch(list)
        list.clear()
    }
    /**
     * For each member in memory whose key is missing in the DB keys:
     * build the entity and add it to the insert list.
     */
    private suspend fun scanWithMemoryNotInDb(
        newEntities: MutableList<DB>,
        incrementalChunk: MutableList<String>,
        tag: String,
        memberList: List<MEMLIST>
    ) {
        for (i in memberList.indices) {
            val member = memberList[i]
            // The keys checked are those of kept DB rows plus members already inserted in this
            // pass. Keys of rows queued for deletion are not in this list, so a member matching
            // one is built and inserted as a new entity. Duplicate keys within or across tag lists
            // are inserted once. The lookup is a linear scan of the key list.
            if (incrementalChunk.indexOf(getMemberKey(member)) == -1) {
                // Not in DB -> insert new
                val entity = createDbItem(member, tag, i)
                insertDbItem(newEntities, incrementalChunk, entity)
            }
        }
    }

    /**
     * Scan current DB page-by-page:
     * - Keep items confirmed by updateStoryFromItems for update.
     * - Collect the others to delete.
     */
    private suspend fun scanWithCurrentDb(
        newEntities: MutableList<DB>,
        toDelete: MutableList<DB>,
        incremental: MutableList<String>,
        local: MutableList<String>,
        tag: String
    ) {
        var lastItem: DB? = null
        var isFirstPage = true
        var hasMore = true
        while (hasMore) {
            val batch = pagingFromDb(lastItem, tag)
            // Only a non-empty first page resets the flag, so a tag with no stored rows keeps the
            // true set at the start of the run (a first import).
            if (batch.isNotEmpty() && isFirstPage) dbUpdateMap[tag] = false // still walking
            // A short page ends the scan. When the row count is an exact multiple of 5000, one
            // extra empty page is loaded.
            hasMore = batch.size == DB_CHUNK_SIZE
            if (batch.isNotEmpty()) {
                // copy of the last row, used as the anchor of the next page
                lastItem = MediaUtils.gson.fromJson(MediaUtils.gson.toJson(batch.last()), dbClazz)
            }
            isFirstPage = false
            for (idx in batch.indices) {
                // A row whose check throws is neither kept nor deleted, but its key is marked
                // as present so a matching member is not inserted again.
                val db = batch[idx]
                try {
                    if (updateStoryFromItems(db, tag)) insertDbItem(newEntities, incremental, db)
                    else deleteFromDbItem(toDelete, local, db)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    // a failing row is left as stored
                    incremental.add(getDbKey(db))
                }
            }
        }
    }

    private fun insertDbItem(list: MutableList<DB>, keys: MutableList<String>, item: DB) {
        list.add(item)
        keys.add(getDbKey(item))
    }

    private fun deleteFromDbItem(list: MutableList<DB>, keys: MutableList<String>, item: DB) {
        list.add(item)
        keys.add(getDbKey(item))
    }
    /**
     * Ask subclass to request a page. The provided callbacks are used to bridge to coroutines.
     */
    abstract fun requestPage(tag: String, response: (Response<PAGINGOUTPUT>) -> Unit, error: ((FalconError) -> Unit)?)
    /**
     * Next paging token from response (null if no more pages).
     */
    abstract fun handlePageResponse(tag: String, resp: PAGINGOUTPUT): String?

    protected suspend fun handleProfile(userPk: Long) {
        coroutineScope {
            lastProfileId = userPk
            addIfProfileViewer(userPk, System.currentTimeMillis())
        }
    }

    protected suspend fun addIfProfileViewer(userPk: Long, timestamp: Long, force: Boolean = false) {
        // force marks a new follower, who is added without a lookup; timestamp is the item's takenAt
        // (seconds) or -1. The check runs in the refresh's scope and is awaited before activities
        // are saved.
        AddIfProfileViewer(this, userPk, force, timestamp).run(CoroutineScope(pagingDateChecker!!))
    }

    /** Checks, in the refresh's scope, whether a user who stopped following blocked the account. */
    protected fun addIfBlocker(userPk: Long) {
        AddIfBlocker(this, userPk).run(CoroutineScope(pagingDateChecker!!))
    }

    /** Runs the whole refresh (BaseRefresherRunLambda) and returns when it has ended. */
    suspend fun runInBackground() = coroutineScope {
        BaseRefresherRunLambda(this@BaseRefresherCore).invoke(this)
    }
    /**
     * Base controllers used by concrete refreshers.
     */
    fun isViewer(): Boolean = isViewerField
    /**
     * True when no other target user is set or the target is the current user.
     */
    val isOwnProfile: Boolean get() =
        targetUserId == null || targetUserId == 0L || userId == targetUserId
    fun setUser(appUser: AppUsers) {
        if (isOwnProfile) {
            this.appUser = appUser
        } else {
            // When the target differs from the current user, the passed user must be a FalconUsers
            // or the cast throws.
            fUser = appUser as FalconUsers
        }
    }
    val user: AppUsers get() = if (isOwnProfile) appUser else fUser
    fun getUserIdField() = userId
    /**
     * The !! cannot fail here, because a null target makes isOwnProfile true.
     */
    val profileId: Long get() = if (isOwnProfile) userId else targetUserId!!

}
