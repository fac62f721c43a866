/*
 * Four actions, declared in pairs: FOLLOW with UNFOLLOW, BLOCK with UNBLOCK.
 */
package fma.app.enums

enum class FalconAction {
    FOLLOW,
    UNFOLLOW,
    BLOCK,
    UNBLOCK,
}
