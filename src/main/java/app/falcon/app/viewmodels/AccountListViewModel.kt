/*
 * Lets account screens signal add, change or delete actions: each emit method posts the matching
 * enum value to accEvents for its observers.
 */
package app.falcon.app.viewmodels

import androidx.lifecycle.ViewModel

import fma.app.util.SingleLiveEvent

class AccountListViewModel : ViewModel() {

    val accEvents = SingleLiveEvent<AccListEvents>()

    fun emitAdd() {
        accEvents.postValue(AccListEvents.ADD)
    }

    fun emitChange() {
        accEvents.postValue(AccListEvents.CHANGE)
    }

    fun emitDelete() {
        accEvents.postValue(AccListEvents.DELETE)
    }

    enum class AccListEvents {
        CHANGE, DELETE, ADD
    }

}
