package fma.app.enums

/**
 * COOLING means the action was held back because the same action ran too recently.
 */
enum class FalconActionResult {
    SUCCESS,
    COOLING,
    FAIL,
}
