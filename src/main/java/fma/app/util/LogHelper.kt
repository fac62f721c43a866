/*
 * Builds a log document stamped with this device's id, starts saving it under its randomId in the
 * collection from getLogs(), and returns it right away; a failed save is only reported through
 * LogSaveFailureHandler. createLog is a shorthand that leaves data1 and data2 null.
 */
@file:JvmName("LogHelper")

package fma.app.util

import app.falcon.App
import fma.app.firestore.documents.LogDocument
import fma.app.firestore.documents.LogType

fun createLogDocument(
    type: LogType,
    pk: Long?,
    message: String,
    payload: Any? = null,
    data1: String? = null,
    data2: String? = null
): LogDocument {
    val logDocument = LogDocument().apply {
        this.type = type
        this.deviceId = App.instance.dataRepository.appContextSpData.deviceId
        this.pk = pk
        this.message = message
        this.payload = payload
        this.data1 = data1
        this.data2 = data2
    }
    App.instance.fireStoreController.getLogs().getDocument(logDocument.randomId)
        .setAsync(logDocument, listener = LogSaveFailureHandler)
    return logDocument
}

fun createLog(type: LogType, pk: Long?, message: String, payload: Any?): LogDocument {
    return createLogDocument(type, pk, message, payload)
}
