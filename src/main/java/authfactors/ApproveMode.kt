package authfactors

/**
 * The approve mode of a PendingApproval, kept as an int (value = ordinal + 1, as enums.IntHashing
 * reads it). ApproveIntentService sets 2 for approve, 4 for reject and 5 for fraud; ApprovalQueue
 * shows only UNKNOWN and DECLINE sessions.
 */
object ApproveMode {
	const val UNKNOWN = 1
	const val ACCEPT = 2
	const val DECLINE = 3
	const val SILENT_DECLINE_DUE_TO_DISPUTE = 4
	const val SILENT_FLAG_FRAUD = 5
}
