package fma.app.enums

/**
 * The column a user list is ordered by: follow ranks or liker, commenter and viewer counts.
 */
enum class FalconListOrderType {
    FOLLOWER,
    FOLLOWING,
    LIKER,
    COMMENTER,
    VIEWER,
}
