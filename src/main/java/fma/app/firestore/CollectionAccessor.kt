/*
 * Hands out typed document references for one named Firestore collection. getDocument rejects
 * blank ids and ids with a slash, which Firestore reads as a path separator. It then builds T
 * through its no-argument constructor by reflection and attaches the Firestore reference for that
 * id.
 */
package fma.app.firestore

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore

class CollectionAccessor<T : DocumentReference<*, *>?> internal constructor(
        private val store: FirebaseFirestore,
        private val collectionName: String,
        private val cls: Class<T>) {

    private fun collectionReference(): CollectionReference {
        return store.collection(collectionName)
    }

    fun getDocument(id: String): T {
        if (id.isBlank()) {
            throw IllegalStateException("Id cannot be blank.")
        } else if (id.contains('/')) {
            throw IllegalStateException("Id cannot contains /")
        }
        val documentReference = collectionReference().document(id)
        val t = cls.newInstance()!!
        t.documentReference = documentReference
        return t
    }
}
