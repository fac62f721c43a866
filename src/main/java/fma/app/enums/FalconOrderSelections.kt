package fma.app.enums

import androidx.annotation.StringRes
import fma.app.R

/**
 * The sort choices of a user list, shown in declaration order; value must equal the ordinal.
 * Ordering by follow rank is free, ordering by likes, comments or views needs pro.
 */
enum class FalconOrderSelections(@StringRes val text: Int, val value: Int, val orderByMost: Boolean, val proNeeded: Boolean = true) {
    MOST_RELATED(R.string.order_most_related, 0, true, false),
    LEAST_RELATED(R.string.order_least_related, 1, false, false),
    MOST_LIKER(R.string.order_most_liker, 2, true),
    LEAST_LIKER(R.string.order_least_liker, 3, false),
    MOST_COMMENTER(R.string.order_most_commenter, 4, true),
    LEAST_COMMENTER(R.string.order_least_commenter, 5, false),
    MOST_VIEWER(R.string.order_most_viewer, 6, true),
    LEAST_VIEWER(R.string.order_least_viewer, 7, false),
}
