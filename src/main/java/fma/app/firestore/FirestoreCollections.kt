/*
 * Entry point to the app's Firestore collections. Construction takes the shared FirebaseFirestore
 * instance and turns local persistence off, so data is not cached on the device. Each getter
 * returns a new CollectionAccessor bound to a fixed collection name and its document reference
 * class.
 */
package fma.app.firestore

import fma.app.firestore.documents.AppContextDocumentReference
import fma.app.firestore.documents.FalconUserDocumentReference
import fma.app.firestore.documents.LogDocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings

class FirestoreCollections {
    private val firestore: FirebaseFirestore

    init {
        val settings = FirebaseFirestoreSettings.Builder().setPersistenceEnabled(false).build()
        this.firestore = FirebaseFirestore.getInstance()
        // Firestore accepts settings only before the instance is first used, so this class must be
        // built before any other Firestore access.
        this.firestore.setFirestoreSettings(settings)
    }

    fun getAppContexts(): CollectionAccessor<AppContextDocumentReference> {
        return CollectionAccessor(firestore, "AppContext", AppContextDocumentReference::class.java)
    }

    fun getFalconUsers(): CollectionAccessor<FalconUserDocumentReference> {
        return CollectionAccessor(firestore, "FalconUsers", FalconUserDocumentReference::class.java)
    }

    fun getLogs(): CollectionAccessor<LogDocumentReference> {
        return CollectionAccessor(firestore, "Logs", LogDocumentReference::class.java)
    }
}
