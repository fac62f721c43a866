/*
 * Two order directions, MOST declared first with ordinal 0, then LEAST.
 */
package fma.app.enums

enum class FalconListOrderMode {
    MOST,
    LEAST,
}
