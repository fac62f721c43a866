/*
 * Builds a two-entry HashMap; if both keys are equal, value2 replaces value1.
 */
@file:JvmName("MapUtils")

package fma.app.util

fun <K, V> mapOf(key1: K, value1: V, key2: K, value2: V): Map<K,V> {
    return HashMap<K,V>().apply {
        put(key1, value1)
        put(key2, value2)
    }
}
