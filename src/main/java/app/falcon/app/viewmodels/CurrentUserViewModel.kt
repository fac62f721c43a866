package app.falcon.app.viewmodels

import androidx.lifecycle.ViewModel

import app.falcon.App

class CurrentUserViewModel : ViewModel() {

    val currentUserLive = App.instance.dataRepository.currentUserLive
    val contextData = App.instance.dataRepository.appContextSpData
    val refreshInfoLive = App.instance.dataRepository.listRefreshers
    val currentUserPk: Long get() = contextData.currentUser

    /**
     * Refresh info is requested once, when this view model is created: UserSession fills its refresh maps when it is
     * first touched.
     */
    init {
        App.instance.dataRepository.listRefreshers
    }

}
