/*
 * Collects field name/value pairs and sends them as one Firestore update to the assigned document,
 * always adding updateTime with the current millis. addField returns this cast to whatever builder
 * type the caller asks for, so subclass builders can chain. Completion is reported like
 * DocumentReference: null on success, an Exception otherwise.
 */
package fma.app.firestore

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

open class UpdateBuilder {
    lateinit var documentReference: com.google.firebase.firestore.DocumentReference
    private val fieldNames = ArrayList<String>()
    private val fieldValues = ArrayList<Any?>()

    fun <F : UpdateBuilder> addField(name: String, value: Any?): F {
        fieldNames.add(name)
        fieldValues.add(value)
        // The cast is unchecked, so asking for the wrong F fails only where the caller uses the
        // result.
        return this as F
    }

    fun commit(listener: ((Exception?) -> Unit)?) {
        if (fieldNames.isEmpty() && listener != null) {
            listener(null)
        }
        // Field names and values alternate, as expected by the vararg update call
        val nameValue = arrayOfNulls<Any>(fieldNames.size * 2)
        // For example, fields a=1 and b=2 give [a, 1, b, 2], which follows the updateTime pair in
        // the call.
        for (i in fieldNames.indices) {
            nameValue[i * 2] = fieldNames[i]
            nameValue[i * 2 + 1] = fieldValues[i]
        }
        val task = documentReference.update("updateTime", System.currentTimeMillis(), *nameValue)
        task.addOnCompleteListener(UpdateCompletionListener<Void>(listener))
    }

    private class UpdateCompletionListener<TResult>(private val listener: ((Exception?) -> Unit)?) : OnCompleteListener<Void> {

        override fun onComplete(task: Task<Void>) {
            if (task.isSuccessful) {
                listener?.invoke(null)
            } else if (task.isCanceled) {
                listener?.invoke(Exception("Task is cancelled."))
            } else if (task.exception != null) {
                listener?.invoke(task.exception)
            } else {
                listener?.invoke(Exception("Unknown error."))
            }
        }
    }
}
