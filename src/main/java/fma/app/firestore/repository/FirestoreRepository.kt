/*
 * Resolves this installation's AppContext document reference through the app-wide controller,
 * keyed by appContextSpData's device id.
 */
package fma.app.firestore.repository

import app.falcon.App
import fma.app.firestore.documents.AppContextDocumentReference

object FirestoreRepository {
    val appContextReference = AppContexts()

    class AppContexts {
        /**
         * The document of this installation, under its device id.
         */
        fun userDocument(): AppContextDocumentReference {
            // Looked up again on every call; no reference is cached.
            return App.instance.fireStoreController.getAppContexts()
                .getDocument(App.instance.dataRepository.appContextSpData.deviceId)
        }
    }
}
