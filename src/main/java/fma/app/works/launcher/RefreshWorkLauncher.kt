/*
 * Builds WorkManager one-time requests for the refresh workers and enqueues them. The refreshed
 * data covers posts, follow lists, likers, commenters, archived stories and story viewers. Each
 * public method packs its arguments into input Data and tags the request through addTags. It then
 * enqueues the request under a unique work name with ExistingWorkPolicy.KEEP, so a repeat call
 * while work of that name is still pending or running is dropped. A pk of -1 is expanded by
 * resolvePkList into every stored pk before it reaches a worker. Liker and commenter requests come
 * from private builders so they can be enqueued alone or chained behind a post refresh.
 */
package fma.app.works.launcher

import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.falcon.App
import fma.app.util.MediaUtils
import fma.app.works.refreshers.worker.ArchivedStoryRefreshWorker
import fma.app.works.refreshers.worker.CommenterRefreshWorker
import fma.app.works.refreshers.worker.FollowListRefreshWorker
import fma.app.works.refreshers.worker.LikersRefreshWorker
import fma.app.works.refreshers.worker.PostListRefreshWorker
import fma.app.works.refreshers.worker.StoryViewerRefreshWorker
import fma.app.works.refreshers.worker.StoryViewerWorkerDataContainer

/**
 * Holds no state of its own; every call reads App.instance for the WorkManager and for the stored
 * pk list.
 */
object RefreshWorkLauncher {

    /**
     * Returns all stored pks when [pk] is -1, otherwise only [pk].
     */
    fun resolvePkList(pk: Long): Array<Long> {
        // -1 is the only sentinel; any other value, including 0 or other negatives, is wrapped as
        // a single-element array.
        return if (pk == -1L) {
            // The array reflects the repository at call time, so pks added later are not in
            // requests already built.
            App.instance.dataRepository.userPks.toTypedArray()
        } else arrayOf(pk)
    }

    /**
     * Adds the base tag, its UI and foreground variants and the pks as tags.
     */
    private fun addTags(
        requestBuilder: OneTimeWorkRequest.Builder,
        isUi: Boolean,
        isForeground: Boolean,
        tag: String,
        pk: Long,
        fpk: Long
    ) {
        requestBuilder.addTag(tag)
        if (isUi) {
            requestBuilder.addTag("${tag}UI")
        }
        if (isForeground) {
            requestBuilder.addTag("${tag}FOREGROUND")
        }

        // pk -1 (the "all users" sentinel) gets no pk tag, while 0 does. For example, tag
        // TAG_REFRESH_POST with isUi true, pk 42 and fpk 0 yields TAG_REFRESH_POST,
        // TAG_REFRESH_POSTUI and "42".
        if (pk >= 0) {
            requestBuilder.addTag("$pk")
        }
        // fpk uses a strict > 0 test, unlike pk, so the default 0 never becomes a tag.
        if (fpk > 0) {
            requestBuilder.addTag("$fpk")
        }
    }

    /**
     * Orders values ascending by their long value.
     */
    private class AscendingLongComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            // Both values are cast to Number first, so a type that is not a Number throws
            // ClassCastException here.
            return o1.longValue().compareTo(o2.longValue())
        }

        private fun T.longValue() = (this as Number).toLong()
    }

    /**
     * Schedule a Refresh Operation for Posts
     */
    fun enqueuePostList(
        pk: Long,
        isUi: Boolean = false,
        isForeground: Boolean = false,
        postCount: Int = 200,
        likerCount: Int = 0,
        commenterCount: Int = 0,
        fpk: Long = 0
    ) {
        val workData = Data.Builder()
        // fpk 0 stores null under KEY_FPK_LIST rather than leaving the key out, so the worker sees
        // the key with no value.
        listOf<Pair<String, Any?>>(
            "KEY_FORUI" to isUi,
            "KEY_FOREGROUND" to isForeground,
            "KEY_PK_LIST" to resolvePkList(pk),
            "KEY_POST_COUNT" to postCount,
            "KEY_FPK_LIST" to if (fpk != 0L) arrayOf(fpk) else null
        ).forEach {
            workData.put(it.first, it.second)
        }

        val postWorkRequestBuilder = OneTimeWorkRequest.Builder(
            PostListRefreshWorker::class.java
        ).setInputData(workData.build())

        //Tags
        addTags(postWorkRequestBuilder, isUi, isForeground, "TAG_REFRESH_POST", pk, fpk)

        val postWorkRequest = postWorkRequestBuilder.build()


        //With liker or commenter counts, chain those refreshes after the post refresh.
        if (likerCount > 0 || commenterCount > 0) {
            val listOfSecondaryWorks = mutableListOf<OneTimeWorkRequest>()
            if (likerCount > 0) {
                listOfSecondaryWorks.add(
                    buildLikersRequest(
                        pk,
                        isUi,
                        isForeground,
                        likerCount,
                        fpk
                    )
                )
            }
            if (commenterCount > 0) {
                listOfSecondaryWorks.add(
                    buildCommenterRequest(
                        pk,
                        isUi,
                        isForeground,
                        commenterCount,
                        fpk
                    )
                )
            }

            // The whole chain shares the post's unique name. Under KEEP, an existing post refresh
            // for the same pk and fpk therefore drops the new post request and its secondary
            // requests together.
            WorkManager.getInstance(
                App.instance
            )
                .beginUniqueWork(
                    "TAG_REFRESH_POST${pk}_$fpk",
                    ExistingWorkPolicy.KEEP,
                    postWorkRequest
                )
                .then(
                    listOfSecondaryWorks
                )
                .enqueue()
        } else {
            // With no counts above zero, only the post request is enqueued, under the same unique
            // name a chain would use.
            WorkManager.getInstance(
                App.instance
            )
                .enqueueUniqueWork(
                    "TAG_REFRESH_POST${pk}_$fpk",
                    ExistingWorkPolicy.KEEP,
                    postWorkRequest
                )
        }
    }

    /**
     * Schedule A Refresh Operation for Story Viewers
     */
    fun enqueueStoryViewerContainer(
        container: StoryViewerWorkerDataContainer,
        isUi: Boolean,
        isForeground: Boolean
    ) {
        // An empty container enqueues nothing, so buildStoryViewerRequest is only reached with at
        // least one entry.
        if (container.list.isEmpty()) {
            return
        }
        val storyRequest = buildStoryViewerRequest(container, isUi, isForeground)

        WorkManager.getInstance(
            App.instance
        )
            .enqueueUniqueWork(
                "TAG_REFRESH_STORY_VIEWER${container.list.map { it.pk }
                    .sortedWith(AscendingLongComparator())}",
                ExistingWorkPolicy.KEEP,
                storyRequest
            )
    }

    /**
     * Schedule A Refresh Operation for Story Viewers
     */
    fun enqueueStoryViewers(pk: Long, isUi: Boolean, isForeground: Boolean) {
        // With pk -1 the container covers every stored pk. Whether it ends up empty, and so
        // skipped, depends on what create builds from an empty array.
        val container = StoryViewerWorkerDataContainer.create(resolvePkList(pk))
        enqueueStoryViewerContainer(container, isUi, isForeground)
    }


    /**
     * Schedule a Refresh Operation for the Follow List
     */
    fun enqueueFollowList(
        pk: Long,
        isUi: Boolean = false,
        isForeground: Boolean = false,
        fpk: Long = 0
    ) {

        // The request is tagged with TAG_REFRESH_LIST and its UI and FOREGROUND variants.
        val request = OneTimeWorkRequest.Builder(FollowListRefreshWorker::class.java)
            .setInputData(
                Data.Builder().apply {
                    listOf<Pair<String, Any?>>(
                        "KEY_UI" to isUi,
                        "KEY_FOREGROUND" to isForeground,
                        "KEY_PK_LIST" to resolvePkList(pk),
                        "KEY_FPK_LIST" to if (fpk != 0L) arrayOf(fpk) else null
                    ).forEach {
                        put(it.first, it.second)
                    }
                }.build()
            )
            .apply {
                //Tags
                addTags(this, isUi, isForeground, "TAG_REFRESH_LIST", pk, fpk)
            }
            .build()

        WorkManager.getInstance(
            App.instance
        )
            .enqueueUniqueWork(
                "TAG_REFRESH_LIST${pk}_$fpk",
                ExistingWorkPolicy.KEEP,
                request
            )
    }

    /**
     * Schedule a Refresh Operation for Likers
     */
    fun enqueueLiker(
        pk: Long,
        isUi: Boolean = false,
        isForeground: Boolean = false,
        postCount: Int = 5,
        fpk: Long = 0
    ) {
        // Uses the same builder as the chained path in enqueuePostList, so standalone and chained
        // liker requests carry identical data and tags.
        val workRequest = buildLikersRequest(pk, isUi, isForeground, postCount, fpk)
        WorkManager.getInstance(
            App.instance
        ).enqueueUniqueWork(
            "TAG_REFRESH_LIKER${pk}_$fpk",
            ExistingWorkPolicy.KEEP,
            workRequest
        )
    }

    private fun buildLikersRequest(
        pk: Long,
        isUi: Boolean,
        isForeground: Boolean,
        postCount: Int,
        fpk: Long
    ): OneTimeWorkRequest {
        return OneTimeWorkRequest.Builder(LikersRefreshWorker::class.java)
            .setInputData(
                Data.Builder().apply {
                    listOf(
                        "KEY_FORUI" to isUi,
                        "KEY_FOREGROUND" to isForeground,
                        "KEY_PK_LIST" to resolvePkList(pk),
                        "KEY_POST_COUNT" to postCount,
                        "KEY_FPK_LIST" to if (fpk != 0L) arrayOf(fpk) else null
                    ).forEach {
                        put(it.first, it.second)
                    }
                }.build()
            )
            .apply {
                //Tags
                addTags(this, isUi, isForeground, "TAG_REFRESH_LIKER", pk, fpk)
            }
            .build()
    }

    /**
     * Schedule a Refresh Operation for Commenters
     */
    fun enqueueCommenter(
        pk: Long,
        isUi: Boolean = false,
        isForeground: Boolean = false,
        postCount: Int = 5,
        fpk: Long = 0
    ) {
        // Mirrors enqueueLiker, with its own unique name per pk and fpk.
        val workRequest = buildCommenterRequest(pk, isUi, isForeground, postCount, fpk)
        WorkManager.getInstance(
            App.instance
        ).enqueueUniqueWork(
            "TAG_REFRESH_COMMENTER${pk}_$fpk",
            ExistingWorkPolicy.KEEP,
            workRequest
        )
    }

    private fun buildCommenterRequest(
        pk: Long,
        isUi: Boolean,
        isForeground: Boolean,
        postCount: Int,
        fpk: Long
    ): OneTimeWorkRequest {
        return OneTimeWorkRequest.Builder(CommenterRefreshWorker::class.java)
            .setInputData(
                Data.Builder().apply {
                    listOf(
                        "KEY_FORUI" to isUi,
                        "KEY_FOREGROUND" to isForeground,
                        "KEY_PK_LIST" to resolvePkList(pk),
                        "KEY_POST_COUNT" to postCount,
                        "KEY_FPK_LIST" to if (fpk != 0L) arrayOf(fpk) else null
                    ).forEach {
                        put(it.first, it.second)
                    }
                }.build()
            ).apply {
                //Tags
                addTags(this, isUi, isForeground, "TAG_REFRESH_COMMENTER", pk, fpk)
            }.build()
    }

    /**
     * Schedule a Refresh Operation for Archived Stories
     */
    fun enqueueArchivedStory(
        pk: Long,
        isUi: Boolean,
        isForeground: Boolean,
        onlyNew: Boolean
    ) {

        val request = buildArchivedStoryRequest(pk, isUi, isForeground, onlyNew)

        WorkManager.getInstance(
            App.instance
        )
            .enqueueUniqueWork(
                "TAG_REFRESH_ARCHIVED_STORY${pk}",
                ExistingWorkPolicy.KEEP,
                request
            )
    }


    private fun buildArchivedStoryRequest(
        pk: Long,
        isUi: Boolean,
        isForeground: Boolean,
        onlyNew: Boolean
    ): OneTimeWorkRequest {
        val archivedStoryWorkInputDataBuilder = Data.Builder()
        listOf<Pair<String, Any?>>(
            "KEY_FORUI" to isUi,
            "KEY_FOREGROUND" to isForeground,
            "KEY_PK_LIST" to resolvePkList(pk),
            "KEY_ONLY_NEW" to onlyNew
        ).forEach {
            archivedStoryWorkInputDataBuilder.put(it.first, it.second)
        }
        val archivedStoryWorkInputData = archivedStoryWorkInputDataBuilder.build()

        val archivedStoryRequestBuilder =
            OneTimeWorkRequest.Builder(ArchivedStoryRefreshWorker::class.java)
                .setInputData(archivedStoryWorkInputData)

        addTags(
            archivedStoryRequestBuilder,
            isUi,
            isForeground,
            "TAG_REFRESH_ARCHIVED_STORY",
            pk,
            0
        )

        return archivedStoryRequestBuilder.build()
    }

    private fun buildStoryViewerRequest(
        container: StoryViewerWorkerDataContainer,
        isUi: Boolean,
        isForeground: Boolean
    ): OneTimeWorkRequest {
        return OneTimeWorkRequest.Builder(StoryViewerRefreshWorker::class.java)
            .setInputData(
                Data.Builder().apply {
                    listOf(
                        "KEY_FORUI" to isUi,
                        "KEY_FOREGROUND" to isForeground,
                        "KEY_DATA" to MediaUtils.gson.toJson(container)
                    ).forEach { put(it.first, it.second) }
                }.build()
            )
            .apply {
                addTags(
                    this,
                    isUi,
                    isForeground,
                    "TAG_REFRESH_STORY_VIEWER",
                    if (container.list.isNotEmpty()) container.list[0].pk else 0,
                    0
                )
            }
            .build()
    }

}
