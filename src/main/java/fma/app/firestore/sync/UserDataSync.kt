package fma.app.firestore.sync

import app.falcon.App
import fma.app.firestore.documents.FalconUserDocument

object UserDataSync {

    /**
     * Merges the account's profile into its document in "FalconUsers", under its pk.
     */
    fun syncUser(pk: Long, userInfo: FalconUserDocument) {
        App.instance.fireStoreController.getFalconUsers().getDocument(pk.toString())
            .setAsync(userInfo, listener = null)
    }
}
