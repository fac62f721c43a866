package fma.app.enums

import androidx.annotation.StringRes
import fma.app.R

/**
 * The sort choices of a profile's posts, shown in declaration order; value must equal the
 * ordinal. orderByMost picks the descending sort icon (newest first counts as descending).
 */
enum class FalconMediaOrderSelections(@StringRes val text: Int, val value: Int, val orderByMost: Boolean) {
    NEWEST(R.string.media_order_newest, 0, true),
    OLDEST(R.string.media_order_oldest, 1, false),
    MOST_COMMENTS(R.string.media_order_most_comments, 2, true),
    LEAST_COMMENTS(R.string.media_order_least_comments, 3, false),
    MOST_LIKES(R.string.media_order_most_likes, 4, true),
    LEAST_LIKES(R.string.media_order_least_likes, 5, false),
}
