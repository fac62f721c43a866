package fma.app.enums

/**
 * typeName is the page id the buy dialog looks up in its remote content, so it opens on the page
 * that fits the feature the user tried.
 */
enum class BuyProDialogType(val typeName: String) {
    ACC_GRAPH("acc_graph"),
    TRACKER_GRAPH("tracker_graph"),
    ACTIVITY_LIST("activity_list"),
    ACTIVITY_LIST_TRACKING("activity_list_tracking"),
    AL_BLOCKERS("al_blockers"),
    AL_PROFILE_VIEWER("al_profile_viewer"),
    ADD_ACCOUNT("add_account"),
    POST_INSIGHT("post_insight"),
    STORY_INSIGHT("story_insight"),
    POST_ORDER("post_order"),
    STORY_ORDER("story_order"),
    STORY_VIEW("story_view"),
    USER_LIST("user_list"),
    USER_PROFILE("user_profile"),
    PROFILE_MEDIA_COUNT("profile_media_count"),
    TRACK_ADD("track_add"),
}
