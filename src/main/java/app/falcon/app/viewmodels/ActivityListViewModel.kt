/*
 * Drives a paged, filterable activity feed. The user picks activity types through selectType or
 * the multi-choice dialog. observeNewDataWith turns the chosen types into a paged list from the
 * database, sets the screen title and records when each type was last seen. selectedTypes and
 * currentLastSeenTimes hold mutable collections that are changed in place and then re-posted, so
 * observers get the same instance back. The chooser and the background read both expect these
 * values to be set, as selectType does.
 */
package app.falcon.app.viewmodels

import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.enums.ActivityTypes
import fma.app.enums.BuyProDialogType
import fma.appdata.room.dao.ActivityData
import fma.appdata.room.dao.getLastSeenLogs
import fma.appdata.room.tables.LogsRM

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ActivityListViewModel : ViewModel() {

    private val pageCount = 20

    /**
     * Only types flagged showInHomePage, in enum order; the chooser maps dialog indexes straight
     * into this list.
     */
    val activityTypes: List<ActivityTypes> = ActivityTypes.values().filter { it.showInHomePage }
    /**
     * Kept so the next call can detach observers from the previous paged list.
     */
    private var pagedListLive: LiveData<PagedList<ActivityData>>? = null

    val selectedTypes = MutableLiveData<MutableList<ActivityTypes>>()
    val currentLastSeenTimes = MutableLiveData<MutableMap<ActivityTypes, Long>>()

    /**
     * Example: [BLOCKED_BY] gives AL_BLOCKERS and [PROFILE_VIEWERS] gives AL_PROFILE_VIEWER; a
     * null selection, an empty one or several types give ACTIVITY_LIST.
     */
    val dialogType: BuyProDialogType get() {
        val selectedTypes = selectedTypes.value ?: return BuyProDialogType.ACTIVITY_LIST
        return when {
            selectedTypes.size == 1 && selectedTypes[0] == ActivityTypes.BLOCKED_BY -> {
                BuyProDialogType.AL_BLOCKERS
            }
            selectedTypes.size == 1 && selectedTypes[0] == ActivityTypes.PROFILE_VIEWERS -> {
                BuyProDialogType.AL_PROFILE_VIEWER
            }
            else -> BuyProDialogType.ACTIVITY_LIST
        }
    }

    fun selectType(type: ActivityTypes) {
        // Replaces the selection with just this type and clears the last-seen times.
        selectedTypes.value = mutableListOf(type)
        currentLastSeenTimes.value = mutableMapOf()
    }

    fun observeNewDataWith(
        types: List<ActivityTypes>,
        baseActivity: BaseActivity,
        myObserver: Observer<PagedList<ActivityData>>
    ) {
        val currentUserPk = baseActivity.userLoginViewModel.currentUserPk
        val dataSourceFactory = App.instance.database.activitiesAUDao()
            .getActivityList(currentUserPk, types)
        // Detaches the previous list's observers on this activity first, so an old query stops
        // delivering pages.
        pagedListLive?.removeObservers(baseActivity)
        // pageCount is the page size handed to the paging builder.
        val livePagedList = LivePagedListBuilder(dataSourceFactory, pageCount).build()
        pagedListLive = livePagedList
        if (types.size == 1) {
            baseActivity.setTitle(types[0].textHeader)
        } else {
            baseActivity.setTitle(R.string.activities)
        }
        // Runs off the main thread, hence postValue below.
        GlobalScope.launch {
            // Stored times are read before the seen-now logs are inserted below, so they reflect
            // the previous visit rather than this one.
            val lastSeenLogs = getLastSeenLogs(
                App.instance.database.logsRMDao(),
                currentUserPk, types
            )
            val times = currentLastSeenTimes.value!!
            lastSeenLogs.forEach { asObj ->
                val activityType = asObj.activityType
                // Logs without an activity type are skipped.
                if (activityType != null) {
                    times[activityType] = asObj.creationTime
                }
            }
            currentLastSeenTimes.postValue(times)
            val lastSeenNowLogs = types.map { LogsRM.activitySeenNowLog(it, currentUserPk) }
            App.instance.database.logsRMDao()
                .insertData(lastSeenNowLogs)
        }
        livePagedList.observe(baseActivity, myObserver)
    }


    fun showTypeChooser(baseActivity: BaseActivity) {
        val builder = AlertDialog.Builder(baseActivity)
        val names = activityTypes.map { baseActivity.getText(it.textHeader) }.toTypedArray()
        // Check states come from the current selection and line up index by index with names.
        val selected = activityTypes.map { selectedTypes.value!!.contains(it) }.toBooleanArray()
        builder.setMultiChoiceItems(
            names,
            selected
        ) { _, which, isChecked ->
            val selectedTypes = selectedTypes.value!!
            val selectedType = activityTypes[which]
            if (isChecked) {
                if (!selectedTypes.contains(selectedType)) {
                    selectedTypes.add(selectedType)
                    this.selectedTypes.postValue(selectedTypes)
                }
            } else {
                if (selectedTypes.contains(selectedType)) {
                    selectedTypes.remove(selectedType)
                    this.selectedTypes.postValue(selectedTypes)
                }
            }

        }
        builder.setCancelable(true)
        builder.setPositiveButton(R.string.ok, DismissClickListener)
        builder.create()
        builder.show()
    }


    /**
     * One shared listener; OK only closes the dialog, because each choice was applied as it was
     * toggled.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

}
