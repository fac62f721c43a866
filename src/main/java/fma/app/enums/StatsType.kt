package fma.app.enums

import androidx.annotation.DrawableRes
import fma.app.R

/**
 * A report tab. heightDp and widthDp size one media item of the tab (posts square, stories 9:16);
 * ACCOUNT shows charts, not media, so it has no item size.
 */
enum class StatsType(val text: String, @DrawableRes val drawableRes: Int, val heightDp: Int = 0, val widthDp: Int = 0) {
    STORY("Stories", R.drawable.tab_stats_story, 192, 108),
    ACCOUNT("Account", R.drawable.tab_stats_account),
    POST("Posts", R.drawable.tab_stats_post, 120, 120),
}
