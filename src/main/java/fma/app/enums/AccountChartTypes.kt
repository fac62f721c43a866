package fma.app.enums

import androidx.annotation.StringRes
import fma.app.R

/**
 * The XML type attribute of a chart is the position here, so the order must stay. text is the
 * chart title, graphName the file name a saved chart gets. Every chart is a pro feature.
 */
enum class AccountChartTypes(@StringRes val text: Int, @StringRes val graphName: Int, val proNeeded: Boolean = true) {
    FOLLOWERS(R.string.chart_followers, R.string.graph_followers),
    FOLLOWINGS(R.string.chart_followings, R.string.graph_followings),
    LIKES(R.string.chart_likes, R.string.graph_likes),
    COMMENTS(R.string.chart_comments, R.string.graph_comments),
    MEDIA(R.string.chart_media, R.string.graph_media),
}
