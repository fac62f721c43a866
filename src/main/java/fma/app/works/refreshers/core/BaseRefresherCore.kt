package fma.app.works.refreshers.core

import androidx.lifecycle.t

import app.falcon.App
import fma.app.util.JsonUtils
import fma.appdata.room.tables.appuser.ActivitiesAU
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.room.tables.falconusers.FalconUsers
import fma.appdata.room.tables.trackers.ActivitiesTU

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll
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
    private val userId: Long,
    private val tagetUserID: Long?,
    private val isViewerField: Boolean,
    private val dbClazz: Class<DB> // exact class of DB type
) {
    /* ---- Request control ---- */
    private var requestLimitExceededCount = 0
    private var otherErrorsCount = 0
    private var _isFailed = false
    private var _isSuccessfull = false
    private lateinit var appUser: AppUsers
    private lateinit var fUser: FalconUsers
    protected lateinit var refreshInfo: REFR
    private var pagingDateChecker: CoroutineContext? = null
    protected var isTrackerRefresher = false
    protected var lastProfileId: Long = 0L
    /* ---- Emission / state ---- */
    protected val refreshLiveData = t<REFR>()
    private val tagValues: MutableMap<String, String> = mutableMapOf()
    private val memoryMap: MutableMap<String, List<MEMLIST>> = mutableMapOf()
    private val pagingCompletedMap: MutableMap<String, Boolean> = mutableMapOf()
    private val dbUpdateMap: MutableMap<String, Boolean> = mutableMapOf()
    private val pendingActivityList: MutableList<ActivitiesAU> = mutableListOf()
    private val pendingDeferred: MutableList<Deferred<Unit>> = mutableListOf()
    /* ---- Config ---- */
    private val REQUEST_LIMIT_RETRIES: Int = 5
    private val DB_CHUNK_SIZE: Int = 5000
    private val RETRY_DELAY_MS: Long = 2000L
    private val MAX_DB_BATCH_SIZE: Int = 20000
    private val OTHER_ERRORS_RETRIES: Int = 5
    /* ---- Small helpers ---- */
    private val totalProcessed = AtomicInteger(0)
    private val doneCounter = AtomicInteger(0)
    protected val startTime: Long = System.currentTimeMillis()
    // DB operations (implement in subclass)
    abstract suspend fun prepareTag(tag: String)
    abstract suspend fun finishTag(tag: String)
    abstract suspend fun loadDbPage(lastItem: DB?, tag: String): List<DB>
    abstract suspend fun updateStoryFromItems(item: DB, tag: String): Boolean
    abstract suspend fun writeDbBatch(batch: List<DB>)
    abstract suspend fun deleteDbBatch(batch: List<DB>)
    abstract fun getDbKey(item: DB): String
    abstract fun getMemberKey(m: MEMLIST): String
    abstract suspend fun toDbEntity(member: MEMLIST, tag: String, position: Int): DB
    abstract fun pagingCompletedFor(tag: String, isDbProcess: Boolean = false)
    abstract fun getAllRefreshLiveData(): t<Map<Long, t<REFR>>>
    abstract fun createRefreshInfo(appUser: AppUsers): REFR
    abstract fun createEmptyRefreshInfo(): REFR
    abstract fun getTags(): List<String>
    /* basic helpers */
    open fun isSingleTag(): Boolean = false
    open fun isLocalOnly(): Boolean = false
    open fun shouldContinueRefresh(): Boolean = true
    open suspend fun prepareRefresh() {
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
        refreshInfo.setStep(RefreshSteps.DB_PROCESS)
        refreshLiveData.j(refreshInfo)
    }
    /**
     * Inserts remaining pending activities in batches.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun saveActivityList() {
        // Wait for all deferred
        if (pendingDeferred.isNotEmpty()) {
            // awaitAll rethrows the first failure of any deferred, and then no activities are
            // inserted.
            pendingDeferred.awaitAll()
        }
        if (pendingActivityList.isEmpty()) return
        // subList is a view of pendingActivityList, so clearing each 20000-item batch drains the
        // list in place. For example, 45000 pending rows are inserted as 20000 and 20000, then the
        // remaining 5000 go in below.
        while (pendingActivityList.size > MAX_DB_BATCH_SIZE) {
            val batch = pendingActivityList.subList(0, MAX_DB_BATCH_SIZE)
            if (isTrackerRefresher) {
                // Because of erasure, the generic cast is unchecked at runtime, so tracker
                // refreshers must add only ActivitiesTU rows through addActivity.
                App.instance.database.trackersDao().insertTrackerActivities(batch as MutableList<ActivitiesTU>)
            } else {
                App.instance.database.activitiesAUDao().insertActivityList(batch)
            }
            batch.clear()
        }
        if (isTrackerRefresher) {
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
        refreshInfo.setEnded(true)
        refreshInfo.setStep(RefreshSteps.FAIL_LIST)
        refreshLiveData.j(refreshInfo)
        // An empty tag skips the merge but still flushes pending activities. Since _isFailed is
        // already set, processDataBase never marks success here.
        processDataBase("")
    }

    /** Marks the refresh as succeeded. */
    fun markSucceeded() {
        _isSuccessfull = true
        refreshInfo.setEnded(true)
        refreshInfo.setStep(RefreshSteps.ENDED_SUCCESS)
        refreshLiveData.j(refreshInfo)
    }

    /** Have all tags finished paging. */
    fun allPagingCompleted(): Boolean = pagingCompletedMap.all { it.value }

    /** Has the DB been updated for the tag (single tag) or for all tags. */
    fun isDbUpdated(tag: String): Boolean {
        if (isSingleTag()) return dbUpdateMap[tag] ?: false
        // Any false entry means not updated. An empty map counts as updated.
        return dbUpdateMap.values.firstOrNull { !it } == null
    }

    fun isFailed(): Boolean = _isFailed
    fun isSuccessful(): Boolean = _isSuccessfull

    protected fun getMaxDbBatchSize(): Int = MAX_DB_BATCH_SIZE
    protected fun getDbChunkSize(): Int = DB_CHUNK_SIZE
    protected open fun getRetryDelay(): Long = RETRY_DELAY_MS
    protected open fun getRequestLimitRetries(): Int = REQUEST_LIMIT_RETRIES
    protected open fun getOtherErrorsRetries(): Int = OTHER_ERRORS_RETRIES
    /** GUID from saved user signature data. */
    fun getGuid2(): String = appUser.signatureData.guid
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
    private suspend fun doPaging(tag: String) {
        try {
            if (_isFailed || _isSuccessfull) return
            // A blank or missing token means the tag has not started paging yet, so the subclass
            // decides. An existing token always continues.
            val canPage = if (tagValues[tag].isNullOrBlank()) shouldStartPaging(tag) else true
            if (!canPage) {
                pagingCompletedMap[tag] = true
                pagingCompletedFor(tag, true)
                // dbUpdate = true lets this tag reach success without waiting for other tags to
                // finish paging.
                processDataBase(tag, true)
                return
            }
            // This bridges requestPage's callbacks to a suspend call. Exactly one of the two
            // callbacks must run, and only once, because a second resume throws.
            val out = suspendCoroutine<PAGINGOUTPUT> { cont ->
                requestPage(tag, { response ->
                    val body = response.body()
                    if (body != null) {
                        cont.resume(body)
                    } else {
                        // IllegalStateException is not a FalconError, so it is not retried below
                        // and propagates out of doPaging.
                        cont.resumeWithException(IllegalStateException("Empty response for $tag"))
                    }
                }, { err -> cont.resumeWithException(err) })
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
            val newToken = handleReelsResponse(tag, resp)
            if (newToken != null) {
                putTagValue(tag, newToken)
                // Each further page nests another doPaging call, so the suspend chain deepens by
                // one level per page.
                doPaging(tag) // continue with next page
            } else {
                // No more pages
                pagingCompletedMap[tag] = true
                pagingCompletedFor(tag)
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
            onDbProcessing(tag)
            if (tag.isNotEmpty()) {
                prepareTag(tag)
                processWithDb(tag)
                finishTag(tag)
            }
            saveActivityList()
            dbUpdateMap[tag] = true
            // Success requires no failure, either this early-exit path or all paging done, and the
            // DB updated for this tag (single tag) or for every tag.
            if (!_isFailed && (dbUpdate || allPagingCompleted()) && isDbUpdated(tag)) markSucceeded()
        }
    }

    /**
     * Merges the paged members with the DB:
     * - DB rows confirmed by updateStoryFromItems are updated, the rest deleted.
     * - Members missing in DB are inserted.
     */
    private suspend fun processWithDb(tag: String) {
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
                val entity = toDbEntity(member, tag, i)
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
            val batch = loadDbPage(lastItem, tag)
            // Only a non-empty first page resets the flag, so a tag with no stored rows keeps its
            // previous dbUpdateMap value until processDataBase sets it.
            if (batch.isNotEmpty() && isFirstPage) dbUpdateMap[tag] = false // still walking
            // A short page ends the scan. When the row count is an exact multiple of 5000, one
            // extra empty page is loaded.
            hasMore = batch.size == DB_CHUNK_SIZE
            if (batch.isNotEmpty()) {
                // copy of the last row, used as the anchor of the next page
                lastItem = JsonUtils.getInstance().i(JsonUtils.getInstance().r(batch.last()), dbClazz)
            }
            isFirstPage = false
            for (idx in batch.indices) {
                // A row whose check throws is neither kept nor deleted, so its key is not marked
                // as present and a matching member is inserted again.
                try {
                    val db = batch[idx]
                    if (updateStoryFromItems(db, tag)) insertDbItem(newEntities, incremental, db)
                    else deleteFromDbItem(toDelete, local, db)
                } catch (e: Throwable) {
                    // a failing row is skipped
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
    abstract fun handleReelsResponse(tag: String, resp: PAGINGOUTPUT): String?

    protected suspend fun handleProfile(userPk: Long) {
        coroutineScope {
            lastProfileId = userPk
            addIfProfileViewer(userPk, System.currentTimeMillis())
        }
    }

    protected suspend fun addIfProfileViewer(userPk: Long, timestamp: Long, force: Boolean = false) {
        coroutineScope {
            // Only profiles other than getProfileId() are counted, unless force is set.
            if (force || userPk != getProfileId()) {
                totalProcessed.incrementAndGet()
            }
        }
    }

    suspend fun startRefresh(): Any = coroutineScope {
        pagingDateChecker = coroutineContext
        prepareRefresh()
        // Tags are paged one after another, and each tag's completion entry is added just before
        // its paging starts.
        for (tag in getTags()) {
            pagingCompletedMap[tag] = false
            doPaging(tag)
        }
        saveActivityList()
        refreshInfo
    }
    /**
     * Base controllers used by concrete refreshers.
     */
    fun isViewer(): Boolean = isViewerField
    /**
     * True when no other target user is set or the target is the current user.
     */
    fun isTagForCurrentUser(): Boolean =
        tagetUserID == null || tagetUserID == 0L || userId == tagetUserID
    fun setUser(appUser: AppUsers) {
        if (isTagForCurrentUser()) {
            this.appUser = appUser
        } else {
            // When the target differs from the current user, the passed user must be a FalconUsers
            // or the cast throws.
            fUser = appUser as FalconUsers
        }
    }
    fun getUser(): AppUsers = if (isTagForCurrentUser()) appUser else fUser
    fun getUserIdField() = userId
    /**
     * The !! cannot fail here, because a null target makes isTagForCurrentUser() true.
     */
    fun getProfileId(): Long = if (isTagForCurrentUser()) userId else tagetUserID!!

}
