package fma.app.util.extensions

/**
 * A key mapped to null counts as absent and is overwritten. defaultValue must be non-null, or !!
 * throws.
 */
fun <T, K> MutableMap<T, K>.getAndPutIfRequired(key: T, defaultValue: K): K {
    //Gets K value from map if exists otherwise
    //pass into map as a new record then return that value
    if (this[key] == null) {
        this[key] = defaultValue
    }
    return this[key]!!
}
