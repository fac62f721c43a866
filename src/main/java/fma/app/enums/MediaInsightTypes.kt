package fma.app.enums

import androidx.annotation.PluralsRes
import fma.app.R

/**
 * type is the tab label; title is the plural naming the users of the list.
 */
enum class MediaInsightTypes(val type: String, @PluralsRes val title: Int) {
    LIKER("Likers", R.plurals.number_likers),
    COMMENTER("Commenters", R.plurals.number_commenters),
    VIEWER("Viewers", R.plurals.number_viewers),
}
