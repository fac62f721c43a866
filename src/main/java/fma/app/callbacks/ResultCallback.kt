package fma.app.callbacks

/**
 * Receives one result. Contravariant, so a callback that accepts null may stand where a non-null
 * result is handed on.
 */
fun interface ResultCallback<in T> {
    fun onResult(result: T)
}
