/*
 * Immutable list-row model with a required type and optional fields; @JvmField exposes plain Java
 * fields, and icons default to 0.
 */
package app.more2

data class MoreDataItem(
    @JvmField val type: Int,
    @JvmField val title: String? = null,
    @JvmField val subtitle: String? = null,
    @JvmField val url: String? = null,
    @JvmField val preferenceBoolean: Boolean? = null,
    @JvmField val enabled: Boolean? = null,
    @JvmField val actionIcon: Int = 0,
    @JvmField val statusIcon: Int = 0
)
