package fma.app.enums

/**
 * A story stays paused while any reason holds it.
 */
enum class StoryPauseReason {
    HOLD_SCREEN,
    BUFFERING,
    LIFECYCLE,
    STORY_ORDER,
}
