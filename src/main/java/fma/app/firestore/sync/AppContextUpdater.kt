package fma.app.firestore.sync

import app.falcon.App
import fma.app.firestore.documents.AppContextDocument
import fma.app.firestore.repository.FirestoreRepository

object AppContextUpdater {

    /**
     * Writes this installation's document (merged, so its notification token is kept), with the
     * accounts signed in now.
     */
    @JvmStatic
    fun updateAppContext() {
        val spData = App.instance.dataRepository.appContextSpData
        val pks = App.instance.dataRepository.appUsersLive.value?.map { it.pk } ?: emptyList()
        FirestoreRepository.appContextReference.userDocument()
            .setAsync(AppContextDocument(spData.deviceId, spData.appUUID, pks), listener = null)
    }

    /**
     * An update: it fails while the document hasn't been written by updateAppContext.
     */
    @JvmStatic
    fun updateSignedInUsers(pks: List<Long>) {
        FirestoreRepository.appContextReference.userDocument().updateSignedInUsers(pks).commit(null)
    }
}
