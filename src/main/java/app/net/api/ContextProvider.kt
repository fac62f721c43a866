package app.net.api

/**
 * Hands out a value when asked, such as the application's Context, so that the network parts
 * need not know the Application class.
 */
fun interface ContextProvider<T> {
    fun get(): T
}
