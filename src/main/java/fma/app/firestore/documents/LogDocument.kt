package fma.app.firestore.documents

import fma.app.firestore.BaseDocument

/**
 * One entry of the "Logs" collection: what happened, on which device, for which account (pk), with
 * a message, a payload and two free data fields.
 */
class LogDocument : BaseDocument() {
    var type: LogType? = null
    var deviceId: String? = null
    var pk: Long? = null
    var message: String? = null
    var payload: Any? = null
    var data1: String? = null
    var data2: String? = null
}
