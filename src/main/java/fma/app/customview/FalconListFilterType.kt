package fma.app.customview

/**
 * The three states of a list filter, in the order a click cycles through them. value is what the
 * list query takes: 1 keeps only users in the set, 0 drops them, -1 ignores the set.
 */
enum class FalconListFilterType(val value: Int) {
    ENABLED(1),
    DISABLED(0),
    DONT_CARE(-1),
}
