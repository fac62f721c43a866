package quanovel.app.models

/**
 * The campaign fields (utm_*) of the install referrer.
 */
data class IRDataModel(
    val source: String?,
    val medium: String?,
    val campaign: String?,
    val utmTerm: String?,
    val utmContent: String?
)
