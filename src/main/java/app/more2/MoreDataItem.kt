package app.more2

/**
 * Optional fields default to null; icon fields default to 0.
 */
data class MoreDataItem(
    val type: Int,
    val title: String? = null,
    val subtitle: String? = null,
    val url: String? = null,
    val preferenceBoolean: Boolean? = null,
    val enabled: Boolean? = null,
    val actionIcon: Int = 0,
    val statusIcon: Int = 0
)
