/*
 * Typed reference to an AppContextDocument; each method returns a builder with one field set, and
 * nothing is written until the caller commits it.
 */
package fma.app.firestore.documents

import fma.app.firestore.BasicDocumentReference
import fma.app.firestore.UpdateBuilder

class AppContextDocumentReference : BasicDocumentReference<AppContextDocument>() {

    /**
     * The update is sent by the returned builder's commit.
     */
    fun updateNotificationToken(token: String): UpdateBuilder {
        return createReference().addField("notificationToken", token)
    }

    fun updateSignedInUsers(pks: List<Long>): UpdateBuilder {
        return createReference().addField("signedInUsers", pks)
    }
}
