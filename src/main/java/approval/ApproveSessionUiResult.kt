package approval

/**
 * How the approve screen ended, kept as an int (value = ordinal + 1, 0 stands for null) in
 * ApproveSessionUiModel.status and parcelled by its name.
 */
object ApproveSessionUiResult {
    const val APPROVED_SILENT = 1
    const val DECLINED_SILENT = 2
    const val CANCELLED_BY_USER = 3

    private val names = arrayOf("APPROVED_SILENT", "DECLINED_SILENT", "CANCELLED_BY_USER")

    /** Throws NullPointerException naming [name] when [status] is 0 (null). */
    @JvmStatic
    fun requireStatus(status: Int, name: String) {
        if (status == 0) {
            throw NullPointerException("Parameter specified as non-null is null: method, parameter $name")
        }
    }

    @JvmStatic
    fun statusName(status: Int): String = if (status == 0) "null" else names[status - 1]

    @JvmStatic
    fun statusToString(status: Int): String = names[status - 1]

    /** The inverse of [statusToString]; an unknown name throws IllegalArgumentException. */
    @JvmStatic
    fun statusFromString(name: String?): Int {
        val index = names.indexOf(name)
        require(index >= 0) { "No enum constant approval.ApproveSessionUiResult.$name" }
        return index + 1
    }
}
