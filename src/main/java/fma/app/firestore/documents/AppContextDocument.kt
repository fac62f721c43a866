package fma.app.firestore.documents

import fma.app.firestore.BaseDocument

/**
 * This installation's document in the "AppContext" collection, under its device id. The
 * notification token is written on its own, by an update.
 */
class AppContextDocument(
    val deviceId: String,
    val appUUID: String,
    val signedInUsers: List<Long>
) : BaseDocument()
