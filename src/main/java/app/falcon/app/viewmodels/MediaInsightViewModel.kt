/*
 * Supplies a media insight screen with a shared filter model, the list of insight tabs and a paged
 * list of posts or stories, and binds each row through MediaInsightViewHolder. The setters change
 * the current model in place and notify observers only when the value really changes, so
 * resetModel must run before either setter.
 */
package app.falcon.app.viewmodels

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.falcon.App
import fma.app.activities.mediadetail.MediaDetailContentData
import fma.app.enums.MediaInsightTypes
import fma.app.enums.StatsType
import fma.app.models.MediaOrderData
import fma.appdata.room.dao.getPostsWithType
import fma.appdata.room.dao.getStoriesWithType

class MediaInsightViewModel : ViewModel() {
    public val pageCount = 20

    val modelData = MutableLiveData<MediaInsightUserModel>()

    /**
     * Throws if modelData has no value yet; postValue delivers the same mutated object
     * asynchronously.
     */
    fun setMediaId(mediaId: String) {
        if (modelData.value!!.mediaId != mediaId) {
            modelData.value!!.mediaId = mediaId
            modelData.postValue(modelData.value!!)
        }
    }

    fun setSearchText(text: String) {
        if (modelData.value!!.searchText != text) {
            modelData.value!!.searchText = text
            modelData.postValue(modelData.value!!)
        }
    }

    fun resetModel() {
        modelData.value = MediaInsightUserModel()
    }

    fun getInsightTypes(data: MediaDetailContentData): List<MediaInsightTypes> {
        return if (data.type == StatsType.POST)
            listOf(MediaInsightTypes.LIKER, MediaInsightTypes.COMMENTER)
        else
            listOf(MediaInsightTypes.VIEWER)
    }

    /**
     * Posts come from the posts DAO and every other type from the stories DAO, loaded 20 items per
     * page.
     */
    fun getPagedPosts(data: MediaDetailContentData): LiveData<PagedList<MediaOrderData>> {
        val call = if (data.type == StatsType.POST)
            App.instance.database.userPostsAUDao().getPostsWithType(data.pk, data.orderType)
        else
            App.instance.database.userStoriesAUDao().getStoriesWithType(data.pk, data.orderType)

        return LivePagedListBuilder(call, pageCount).build()
    }

    fun bindHolder(
        view: View,
        contentData: MediaDetailContentData,
        data: MediaOrderData?,
        position: Int
    ) {
        // A new holder is made on every call, and a null item leaves the view unbound.
        val h = MediaInsightViewHolder(view as ViewGroup, contentData)
        data?.let {
            h.bind(it, position)
        }
    }
}
