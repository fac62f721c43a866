/*
 * Mutable, kept data holder pairing a media id with search text.
 */
package app.falcon.app.viewmodels

import androidx.annotation.Keep

@Keep
data class MediaInsightUserModel(var mediaId: String = "", var searchText : String = "")
