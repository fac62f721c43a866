/*
 * Wraps a Firestore document reference, which must be assigned before any call, as
 * CollectionAccessor does. setAsync stamps updateTime on the object and writes it with set,
 * merging by default. createReference hands out a subclass-made update builder bound to the same
 * document. Listeners get null on success or an Exception otherwise.
 */
package fma.app.firestore

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.SetOptions

abstract class DocumentReference<T : BaseDocument, F : UpdateBuilder> {
    lateinit var documentReference: com.google.firebase.firestore.DocumentReference

    protected abstract fun createInstance(): F

    fun createReference(): F {
        val f = createInstance()
        f.documentReference = documentReference
        return f
    }

    /**
     * The passed object is changed before the write. A null listener means the outcome is not
     * reported.
     */
    fun setAsync(obj: T, options: SetOptions = SetOptions.merge(), listener: ((Exception?) -> Unit)?) {
        obj.updateTime = System.currentTimeMillis()
        writeDocument(obj, options, listener)
    }

    private fun writeDocument(`object`: Any, options: SetOptions, listener: ((Exception?) -> Unit)?) {
        val voidTask = documentReference.set(`object`, options)
        if (listener != null) {
            voidTask.addOnCompleteListener(DocumentCompletionListener<Void>(listener))
        }
    }

    private class DocumentCompletionListener<TResult>(private val listener: (Exception?) -> Unit) : OnCompleteListener<Void> {

        /**
         * Cancelled tasks and failures without an exception get a made-up Exception, so a failure
         * never reaches the listener as null.
         */
        override fun onComplete(task: Task<Void>) {
            if (task.isSuccessful) {
                listener(null)
            } else if (task.isCanceled) {
                listener(Exception("Task is cancelled."))
            } else if (task.exception != null) {
                listener(task.exception)
            } else {
                listener(Exception("Unknown error."))
            }
        }
    }

    class ResultDoesNotExistException : Exception("Result does not exist.")
}
