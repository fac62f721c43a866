package fma.appdata.room.dao

/**
 * The user who liked most of one account's posts, with the number of likes. Query column aliases
 * must match these property names.
 */
data class MostLikerData(
    val fUserPk: Long,
    val count: Int
)
